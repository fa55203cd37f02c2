/*
 * After all records are read, reports one MSG_OBRIGATORIO_H020 error for each record that the
 * REGRA_OBRIGATORIO_H030 query returns. validarRegistro runs that query with no parameters. It
 * passes each returned record's id to getInconsistencia, which labels the error with register
 * H010. The class is marked deprecated.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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
 * Deprecated. Its flow matches RegraObrigatorioH02013001V4 step for step; only the enum constant
 * returned by getQuery differs.
 */
@Deprecated
/**
 * A obrigatoriedade existe para preenchimento do campo COD_NCM. Mensagem a ser
 * apresentada:
 * 
 * MSG-OBRIGATORIO-H020
 * 
 */
public class RegraObrigatorioH020 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * The query named here is REGRA_OBRIGATORIO_H030, even though the message used is
	 * MSG_OBRIGATORIO_H020.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_H030.toString();
	}

	public  List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO
					.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			// Each returned record produces exactly one inconsistency, identified only by the
			// record's id.
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro.getId()));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Both exception types are only printed, and the list collected so far is returned to
			// the caller.
			e.printStackTrace();
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Long idRegistroPai) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_H020.name();
		// The error is built from the message id, the record id and the register label H010.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, idRegistroPai, "H010");
	}

	public String[] getOutrosCamposMsg() {
		// Returns an empty array; no extra field names go into the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
