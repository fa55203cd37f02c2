/*
 * Lets subclasses reuse the same search loop and COD_CTA_SUP anchoring by overriding two hooks.
 * validarRegistro takes the query name from getQuery, and getInconsistencia takes the message key
 * from getMsg. The search uses an empty parameter list and no error cap. A failure from the
 * persistence layer or from closing the iterator goes to the shared exception handler. The
 * inconsistencies collected so far are still returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Aponta no campo COD_CTA_SUP os registros retornados pela consulta de nivel
 * de conta superior invalido. Subclasses podem trocar a consulta e a mensagem.
 */
public class RegraNivelDeContaNivelSuperiorInvalido extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query name comes from the overridable getQuery, so a subclass's query runs
			// through this same loop.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// close() is the call that can throw IOException, which is why that exception is
			// caught alongside persistence errors.
			registros.close();
		} catch (ExcecaoAcessoPersistencia | IOException ex) {
			TratadorExcecao.getSingleton().tratarExcecao(ex);
		}
		return inconsistencias;
	}

	/**
	 * Hook for the query name; the default is the plain superior-level-account query.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// getMsg is resolved at runtime, so a subclass's message key is used while the field stays
		// COD_CTA_SUP.
		String idMsg = getMsg();
		Campo campo = registro.getCampo("COD_CTA_SUP");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Hook for the message key; the default is the enum constant's name.
	 */
	protected String getMsg() {
		return MensagensValidador.MSG_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO.name();
	}

    /**
     * Returns an empty array: the message uses no fields beyond the anchored one.
     */
    public String[] getOutrosCamposMsg() {
        return new String[] {};
    }	
}
