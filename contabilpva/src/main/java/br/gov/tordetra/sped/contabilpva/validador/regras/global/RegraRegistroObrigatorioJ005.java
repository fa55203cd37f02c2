/*
 * Runs the query named by getQuery with no parameters and turns every returned record into a
 * warning. getQuery is the extension point: a subclass overrides it to reuse the same loop,
 * message and field with another named query. Persistence failures are handed to TratadorExcecao,
 * and the list built so far is returned.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Validar registro obrigatorio J005. Cada registro retornado pela consulta
 * gera uma advertência no campo DT_RES.
 *
 */
public class RegraRegistroObrigatorioJ005 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		// Empty parameter list: the named query needs no field values.
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// getQuery is dispatched dynamically, so an overriding subclass changes the query run
			// here without touching this method.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception goes to TratadorExcecao and is not declared; if that call returns,
			// errors already collected are kept.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return inconsistencias;
	}
	
	/**
	 * Protected so subclasses can swap the query while keeping the warning message and its DT_RES
	 * anchor.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_REGISTRO_OBRIGATORIO_J005.toString();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_J005.name();
		Campo campo = registro.getCampo("DT_RES");
		// Uses getAdvertencia rather than getErro, so unlike the other obligatory-record rules
		// here this one yields warnings.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		
		// Returns the shared Commons Lang empty array, so no array is allocated per call.
		return ArrayUtils.EMPTY_STRING_ARRAY;
	}

}
