/*
 * Turns every row returned by the stored query REGRA_DOCUMENTO_NORMAL_DT_DOC into an error with
 * message MSG_DOCUMENTO_NORMAL_DT_DOC. validarRegistro runs the query for the given record
 * metadata, passes each row to getInconsistencia and closes the iterator. getOutrosCamposMsg names
 * DT_DOC as an additional field for that message.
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

public class RegraDocumentoNormalDtDoc extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * The error is pinned to the COD_SIT field of each returned row, while DT_DOC is only listed
	 * through getOutrosCamposMsg.
	 */
	private String campoCorrespondente = "COD_SIT";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>(); 
		// Stays empty, so the query gets no bound values and the stored SQL alone decides which
		// rows come back.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DOCUMENTO_NORMAL_DT_DOC.toString(), parametros);
			// Each row from the query counts as one error, so an empty result gives an empty list.
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the errors gathered so far
			// are returned, so the caller sees no exception.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DOCUMENTO_NORMAL_DT_DOC.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// The last argument is null, so no extra value goes to the message factory.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "DT_DOC" };
		return outrosCampos;
	}
}
