/*
 * A stateless bean that forwards a parking code to the injected DAO's automatic-capture lookup and
 * returns the TParking it yields, adding no logic of its own.
 */
package es.mc.util.business.services.impl;

import es.mc.domain.entidades.TParking;
import es.mc.persistence.dao.TParkingDAO;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless(name = "ParkingServiceImpl")
public class ParkingServiceImpl {

    @Inject
    private TParkingDAO parkingDAO;
    
   
    public TParking buscarCaptacionAutoByCodParking(Integer codParking){
        return parkingDAO.buscarSiEsCaptacionAutomatica(codParking);
    }
}
