/*
 * Runs a stored query for C470 records whose VL_DOC falls outside the tolerance and reports an
 * error for each row it returns. validarRegistro passes the TOLERANCIA comparator symbol as the
 * sole parameter of REGRA_VL_DOC_C470, iterates the result, and calls getInconsistencia per row.
 * Unlike the C190 and C300 rules, the error carries no extra value from the row, only the VL_DOC
 * field and the message id.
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
 * RI-VL_DOC-C470: Validar o campo VL_DOC do registro C470.
 * Há uma tolerância para o VL_DOC.
 * Campo: VL_DOC
 */
public class RegraVlDocC470 
    extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{
	
	/**
	 * Name of the field, looked up in each returned record, that the error is attached to.
	 */
	private String campoCorrespondente = "VL_DOC";

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro)  {
		List<Inconsistencia> inconsistencias = 
		        new ArrayList<Inconsistencia>();
		    List<ParametroCampoValor> parametros = 
		        new ArrayList<ParametroCampoValor>();
		    IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		    // Single query parameter: the tolerance comparator's symbol under the name TOLERANCIA.
		    parametros.add(new ParametroCampoValor("TOLERANCIA",
		      EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		    try {
		      IIteradorRegistro registrosSemReferencia = registroDAO
		        .executarPesquisa(metadadosRegistro,
		          EnumQueries.REGRA_VL_DOC_C470.toString(), parametros);
		      // One error per row; an empty result gives an empty list.
		      for (Registro registro : registrosSemReferencia) {
		        inconsistencias.add(getInconsistencia(registro));
		      }
		      registrosSemReferencia.fechar();
		    } catch (ExcecaoAcessoPersistencia e) {
		      // Persistence failures are printed and swallowed, so the method returns the errors
		      // gathered up to that point.
		      e.printStackTrace();
		    }
		    return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro)  {
		String idMsg = MensagensValidador.MSG_VL_DOC_C470.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// Null is passed as the fourth argument, so no value from the returned row accompanies
		// this error.
		return  FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// New empty array each call, so no other fields are named in the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
