/*
 * Ties the presence of the validated record to the bookkeeping form held in the session and to
 * IND_MUDANCA_PC of record 0000. Nothing is checked when that field is "0". Otherwise forms G, R
 * and B need at least one stored record, and a missing record gives one error on record 0000.
 * Forms A and Z instead get one error for each row the query
 * REGRA_REGISTRO_OBRIGATORIO_I157_9001_V1 returns. The two getInconsistencia overloads supply the
 * message and anchor for each case.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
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
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Regra definida por [I157.9001]
 * Quando no Registro 0000 o Campo IND_MUDANCA_PC for diferente de 0,
 * verifica se o Registro I157:
 * a) Foi escriturado quando IND_ESC=G ou IND_ESC=R ou IND_ESC=B;
 * b) Nao foi escriturado quando IND_ESC=A ou Z.
 *
 */
public class RegraRegistroObrigatorioI1579001V1 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// Record 0000 is obtained through UtilRegistro from session, persistence and descriptor,
		// rather than from a session key alone.
		Registro reg0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");

		Campo campoIndMudancaPc = reg0000.getCampo("IND_MUDANCA_PC");

		// Empty parameter list: the named query below receives no field values.
		List<ParametroCampoValor> parametros = new ArrayList<>();

		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		// getCodigo gives the single-letter form code; for example "B" takes the count branch and
		// "Z" takes the query branch.
		String indEsc = forma.getCodigo();

		if (campoIndMudancaPc.getValor().equals("0")) {
			return inconsistencias;// Nao executa a regra
		}

		// matches requires the whole code to match, so "G" passes but "GG" or "g" do not; a code
		// outside G, R, B, A and Z matches neither branch and leaves the list empty.
		if (indEsc.matches("G|R|B")) {
			long qtd = registroDAO.selecionarQuantidade(metadadosRegistro);

			if (qtd == 0L) {
				inconsistencias.add(getInconsistencia(reg0000, campoIndMudancaPc));
			}
		}

		// This is a separate if rather than an else, but the two patterns share no letter, so at
		// most one branch runs.
		if (indEsc.matches("A|Z")) {

			// try-with-resources closes the iterator whether the loop ends normally or throws.
			try (IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_REGISTRO_OBRIGATORIO_I157_9001_V1.name(), parametros)) {

				// Each returned row yields its own error, so three rows give three errors.
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}

			} catch (ExcecaoAcessoPersistencia | IOException e) {
				// Persistence and I/O failures are handed to TratadorExcecao instead of being
				// declared; if that call returns, the errors gathered so far are returned.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}

		return inconsistencias;
	}

	/**
	 * Uses the same message and anchor as the 8001 rule: an error on IND_MUDANCA_PC of record
	 * 0000.
	 */
	public Inconsistencia getInconsistencia(Registro registro, Campo campo) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_I157_8001_V1.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Anchors the error on the returned record itself, with no field.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_NAO_SE_APLICA_I057.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

}
