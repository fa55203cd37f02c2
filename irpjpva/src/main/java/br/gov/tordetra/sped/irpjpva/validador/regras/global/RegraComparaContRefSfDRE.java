/*
 * Runs the stored query REGRA_COMPARA_CONT_REF_SF_DRE once all records have been read. It passes
 * the ids of the current record type and its parent as parameters, and turns each returned row
 * into a warning. For every row, gerarInconsistencia writes a 9100 record and returns the warning.
 * The query name is fixed inside validarRegistro, so subclasses can change only how a row becomes
 * an inconsistency.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegraComparaContRefSfDRE extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {
	private static final Logger LOG = LoggerFactory.getLogger(RegraComparaContRefSfDRE.class);
	
	public RegraComparaContRefSfDRE() {
		super();
	}

	/**
	 * The result is one inconsistency per row the query returns, and empty when nothing matches.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		String idRegistro030 = metadadosRegistro.getMetadadosRegistroPai().getId();
		String idRegistroDRE = metadadosRegistro.getId();

		if (LOG.isDebugEnabled()) {
			LOG.debug("idRegistro030: " + idRegistro030);
			LOG.debug("idRegistroDRE: " + idRegistroDRE);
		}

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>(2);		
		parametros.add(new ParametroCampoValor("REG_030", "reg_" + idRegistro030));
		// The second parameter is named REG_DRE rather than REG_BAL. Both ids carry the lowercase
		// "reg_" prefix, so an id ABC becomes "reg_ABC".
		parametros.add(new ParametroCampoValor("REG_DRE", "reg_" + idRegistroDRE));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query constant is written inline here. A subclass cannot replace it without
			// overriding this whole method.
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPARA_CONT_REF_SF_DRE.toString(), parametros);			

			if (LOG.isDebugEnabled()) {
				LOG.debug("Inconsistência encontrada?: " + iterador.hasNext());
			}
			
			for(Registro registro :iterador){
				if (LOG.isDebugEnabled()) {
					LOG.debug("Inconsistência ID: " + registro.getCampo("ID").getValor());
				}
				
				// Each row goes through the overridable gerarInconsistencia, which is how
				// RegraComparaContRefSfDre3001V1 changes the severity.
				inconsistencias.add(gerarInconsistencia(registro)); 
			}
			iterador.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LOG.error(e.getMessage());
			e.printStackTrace();
		}

		return inconsistencias;

	}


/**
 * The flagged field is VALOR, under message MSG_COMPARA_CONT_REF_SF_DRE and rule name
 * REGRA_COMPARA_CONT_REF_SF_DRE.
 */
protected Inconsistencia gerarInconsistencia(Registro registro) {
	String idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_SF_DRE.name();		
	Campo campo = registro.getCampo("VALOR");
	Registro9100Builder builder = new Registro9100Builder(descritor, registro);
	
	// build stores the 9100 record through the session and occurrence control before the warning
	// is returned.
	builder.addCampo(campo)
			.addMensagemRegra(idMsg, null)
			.addNomeRegra("REGRA_COMPARA_CONT_REF_SF_DRE")
			.build(sessao, controleOcorrencia);
	return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);

}
}
