/*
 * Checks records against a stored query once all records have been read, and returns a warning for
 * each record the query yields. validarRegistro builds two parameters from the ids of the given
 * record type and its parent, then runs the query named by gqtQuery. It passes each returned row
 * to gerarInconsistencia, which both stores a 9100 record and returns the warning. Subclasses
 * change the outcome by overriding only gqtQuery or gerarInconsistencia.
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

public class RegraComparaContRefSf extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {
	private static final Logger LOG = LoggerFactory.getLogger(RegraComparaContRefSf.class);

	public RegraComparaContRefSf() {
		super();
	}

	/**
	 * The returned list holds one warning per row the query yields, so it is empty when nothing
	 * matches.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		String idRegistro030 = metadadosRegistro.getMetadadosRegistroPai().getId();
		String idRegistroBal = metadadosRegistro.getId();

		if (LOG.isDebugEnabled()) {
			LOG.debug("idRegistro030: " + idRegistro030);
			LOG.debug("idRegistroBal: " + idRegistroBal);
		}

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>(2);
		// Both ids get the lowercase prefix "reg_", so a parent id ABC is passed as "reg_ABC". The
		// query text must expect that exact form.
		parametros.add(new ParametroCampoValor("REG_030", "reg_" + idRegistro030));
		parametros.add(new ParametroCampoValor("REG_BAL", "reg_" + idRegistroBal));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query comes from gqtQuery() rather than a fixed constant, so a subclass can swap
			// the SQL and keep this traversal.
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, gqtQuery(), parametros);

			if (LOG.isDebugEnabled()) {
				LOG.debug("Inconsistência encontrada?: " + iterador.hasNext());
			}

			for (Registro registro : iterador) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Inconsistência ID: " + registro.getCampo("ID").getValor());
				}

				// Each row goes through the overridable gerarInconsistencia, so the subclass
				// version decides the severity and whether a 9100 record is written.
				inconsistencias.add(gerarInconsistencia(registro));
			}

			// The iterator is closed only after the loop has consumed every row.
			iterador.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LOG.error(e.getMessage());
			e.printStackTrace();
		}

		return inconsistencias;

	}

	/**
	 * Hook for the query name; the base version returns the REGRA_COMPARA_CONT_REF_SF constant.
	 */
	protected String gqtQuery() {
		return EnumQueries.REGRA_COMPARA_CONT_REF_SF.toString();
	}

	/**
	 * The flagged field is VAL_CTA_REF_FIN. The message id MSG_COMPARA_CONT_REF_SF is shared by
	 * the 9100 record and the returned warning.
	 */
	protected Inconsistencia gerarInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_SF.name();
		Campo campo = registro.getCampo("VAL_CTA_REF_FIN");
		
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		
		// build writes the 9100 record through the shared session and occurrence control as a side
		// effect, before the warning object is created.
		builder.addCampo(campo)
		.addMensagemRegra(idMsg, null)
		.addNomeRegra("REGRA_COMPARA_CONT_REF_SF")
		.build(sessao, controleOcorrencia);
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

}
