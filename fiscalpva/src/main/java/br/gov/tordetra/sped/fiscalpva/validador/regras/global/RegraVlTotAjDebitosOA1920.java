/*
 * Reports records whose VL_TOT_AJ_DEBITOS_OA is singled out by the stored query
 * REGRA_VL_TOT_AJ_DEBITOS_OA_1920, one error per returned row, without altering data.
 * validarRegistro runs the query with no parameters and hands each row to getInconsistencia, which
 * attaches the error to that field.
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

public class RegraVlTotAjDebitosOA1920
	extends ValidadorAbstrato
	implements IValidadorAoTerminarLeituraDeTodosRegistros {

	private String campoCorrespondente = "VL_TOT_AJ_DEBITOS_OA";
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Left empty, so the query runs without any bound values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_TOT_AJ_DEBITOS_OA_1920.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed; the method still returns the errors gathered
			// before it, or an empty list.
			e.printStackTrace();
		}
		
        return inconsistencias;
	}

	
    public Inconsistencia getInconsistencia(Registro registro) {
	  String idMsg = MensagensValidador.MSG_VL_TOT_AJ_DEBITOS_OA_1920.name();
	  Campo campo = registro.getCampo(campoCorrespondente);
	  // The value in column 0 goes into the message unchanged, so decimals keep whatever separator
	  // the query produced.
	  return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,registro.getCampo(0).getValor());
    }

	public String[] getOutrosCamposMsg() {
		// An empty array means no fields beyond the flagged one appear in the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
