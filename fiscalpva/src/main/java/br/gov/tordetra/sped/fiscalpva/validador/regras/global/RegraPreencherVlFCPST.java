/*
 * Reports, after all records have been read, each record returned by the query from getQuery and
 * attaches the error to the VL_FCP_ST field. validarRegistro runs the query with an empty
 * parameter list and passes every result to getInconsistencia. getInconsistencia combines
 * getMensagem with the field named by campoCorrespondente. RegraPreencherVlFcpStC591 overrides
 * getQuery and getMensagem to reuse this whole flow for another query and message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Verifica o preenchimento do campo VL_FCP_ST.
 * 
 */
public class RegraPreencherVlFCPST extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field looked up on each returned record to carry the error; subclasses keep it unless they
	 * assign another name.
	 */
	protected String campoCorrespondente = "VL_FCP_ST";
	
	/**
	 * validarRegistro calls this on each run, so the C591 subclass's override changes which
	 * records are flagged.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_PREENCHER_VL_FCP_ST.toString();
	}
	
	/**
	 * Message id for every error; read per record in getInconsistencia, so overrides take effect.
	 */
	protected String getMensagem(){
		return MensagensValidador.MSG_PREENCHER_VL_FCP_ST.name();
	}
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The given record type and an empty parameter list are passed, so the named query
			// alone selects the inconsistent records.
			IIteradorRegistro registrosIncosistentes = registroDAO
					.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosIncosistentes) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator once all results have been turned into errors.
			registrosIncosistentes.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed; the errors collected so far are still returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia  getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array rather than null; no other fields are added to the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
