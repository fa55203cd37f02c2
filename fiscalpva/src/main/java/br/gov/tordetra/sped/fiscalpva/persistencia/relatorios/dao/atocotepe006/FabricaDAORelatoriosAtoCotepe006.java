package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.FabricaDAORelatoriosAtoCotepe004;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.impls.DAODocumentosFiscaisEntrada_2012_6001;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.impls.DAODocumentosFiscaisSaida_2012_6001;

/**
 * Classe que implementa os DAOs espec&iacute;ficos para o Guia 006
 * 
 *
 */
public class FabricaDAORelatoriosAtoCotepe006 extends FabricaDAORelatoriosAtoCotepe004 {

	/**
	 * Construtor
	 * @param fachadaBanco
	 */
    public FabricaDAORelatoriosAtoCotepe006(BDEmbutidoFachada fachadaBanco) {
        // Inherits every DAO of the 004 factory; this class only adds the 2012 layout DAOs.
        super(fachadaBanco);
    }
	
	/**
	 * Regras de saída a partir do layout 2012 do guía prático
	 */
	public IDaoDocumentosFiscaisSaida getDaoRegistrosFiscaisSaida_2012_6001() {
        // The facade builds the DAO by class, so the returned type is exactly the one passed in
        // and the cast cannot fail.
        return (DAODocumentosFiscaisSaida_2012_6001)getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DAODocumentosFiscaisSaida_2012_6001.class);
    }
	
	/**
	 * Regras de entrada a partir do layout 2012 do guía prático
	 */
	public IDaoDocumentosFiscaisEntrada getDAODocumentosFiscaisEntrada_2012_6001() {
        // Same facade lookup by class as for the output DAO, here for the input rules.
        return (DAODocumentosFiscaisEntrada_2012_6001)getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DAODocumentosFiscaisEntrada_2012_6001.class);
    }
}
