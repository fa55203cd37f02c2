/*
 * Reports the DEB_ESP_OA inconsistencies that a query finds, with no correction step.
 * validarRegistro runs getQuery with the TOLERANCIA comparison symbol as a parameter and turns
 * every returned row into an error through getInconsistencia. That error takes its message id from
 * getMensagem and its expected value from the row's first field. getQuery and getMensagem are the
 * two points that the subclasses in this package override.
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

public class RegraDebEspOA1920 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/**
	 * Field that each error points to.
	 */
	protected String campoCorrespondente = "DEB_ESP_OA";

	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_OA_1920.toString();
	}

	protected String getMensagem() {
		return MensagensValidador.MSG_DEB_ESP_OA_1920.name();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// A new list is created on every call, so separate runs do not share results.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TOLERANCIA",EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed rather than thrown, and the errors gathered before
			// the failure are still returned.
			e.printStackTrace();
		}		
		return inconsistencias;		
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The first field is passed as it is, without the dot-to-comma change that
		// RegraDebEspE110V2 applies.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
}
