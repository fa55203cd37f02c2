/*
 * Decides whether editor menu items are enabled for the entity open in a PainelEditorEscrituracao.
 * Each public check reads record 0010 through obterReg0010 and tests one field of it. It then also
 * requires the entity's state to be EM_EDICAO, and a null record or a null field value gives
 * false. obterReg0010 reaches the record through the editor's controller and the persistence DAO.
 * It passes a corrupt-record or persistence exception to TratadorExcecaoFronteira and returns
 * null, so a read failure only disables the item.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.regra.exibicao;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;

public final class RegraExibicao {

	public static final boolean habilitarItemCopiarBalanco(
			PainelEditorEscrituracao editor) {

		Escrituracao escrituracao = (Escrituracao) editor
				.getEntidadeDeArquivoImportado();

		EnumEstadoEscrituracao estado = escrituracao.getEstado();

		boolean retorno = false;

		Registro reg0010 = obterReg0010(editor);

		if (reg0010 != null) {

			String mesBalRed = reg0010.getCampo("MES_BAL_RED").getValor();

			// The value must have exactly 12 characters. A null, empty or differently sized value
			// leaves retorno false.
			if (mesBalRed != null && !mesBalRed.isEmpty()
					&& mesBalRed.length() == 12) {

				char[] vet = mesBalRed.toCharArray();

				// the last month not marked '0' decides: enabled only if it is 'B'
				for (int i = (vet.length - 1); i >= 0; i--) {

					// Worked example: for "BB0000000000" the loop passes indices 11 down to 2 as
					// '0' and stops at index 1, which is 'B', so the item is enabled. For
					// "B0000000000X" it stops at once on 'X' and the item stays disabled. Twelve
					// zeros never set retorno.
					if (vet[i] != '0') {

						if (vet[i] == 'B') {

							retorno = true;
						}

						break;
					}

				}
			}
		}

		// Both conditions must hold, so a qualifying value on an entity that is not in EM_EDICAO
		// still returns false.
		return estado.equals(EnumEstadoEscrituracao.EM_EDICAO) && retorno;
	}

	public static final boolean habilitarItemCopiarLanctosElalurElacs(
			PainelEditorEscrituracao editor) {

		Escrituracao escrituracao = (Escrituracao) editor
				.getEntidadeDeArquivoImportado();

		EnumEstadoEscrituracao estado = escrituracao.getEstado();

		boolean retorno = false;

		Registro reg0010 = obterReg0010(editor);

		if (reg0010 != null) {

			String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();

			if (formaTrib != null && !formaTrib.isEmpty()
					&& formaTrib.matches("1|2|3|4|10")) {

				retorno = true;
			}
		}

		return estado.equals(EnumEstadoEscrituracao.EM_EDICAO) && retorno;
	}

	public static final boolean habilitarItemImportarLivroCaixa(
			PainelEditorEscrituracao editor) {

		Escrituracao escrituracao = (Escrituracao) editor
				.getEntidadeDeArquivoImportado();

		EnumEstadoEscrituracao estado = escrituracao.getEstado();

		boolean retorno = false;

		Registro reg0010 = obterReg0010(editor);

		if (reg0010 != null) {

			String tipEscPre = reg0010.getCampo("TIP_ESC_PRE").getValor();

			// Only the exact single letter "L" enables the item. The comparison is case-sensitive,
			// so "l" is rejected.
			if (tipEscPre != null && !tipEscPre.isEmpty()
					&& tipEscPre.equals("L")) {

				retorno = true;
			}
		}

		return estado.equals(EnumEstadoEscrituracao.EM_EDICAO) && retorno;
	}

	private static final Registro obterReg0010(PainelEditorEscrituracao editor) {

		IControleEditarEscrituracao controleEditarEscrituracao = editor
				.getControleEditarEscrituracao();

		IPersistencia persistenciaEscrituracao = controleEditarEscrituracao
				.getEdicaoEscrituracao().getPersistencia();

		Registro reg0010 = null;

		try {

			// If either exception below is thrown, reg0010 stays null, and every caller treats
			// null as disabled.
			reg0010 = persistenciaEscrituracao
					.getRegistroDAO()
					.selecionarRegistro(
							editor.getEntidadeDeArquivoImportado()
									.getDescritor().getMetadadosRegistro(
											"0010"),
							new ArrayList());
		} catch (ExcecaoRegistroCorrompido e) {

			// The exception is reported through the front-end handler and not rethrown, and
			// execution continues to the return.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);

		} catch (ExcecaoAcessoPersistencia e) {

			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}

		return reg0010;
	}

	/**
	 * Applies the same FORMA_TRIB rule as habilitarItemCopiarLanctosElalurElacs. A change to the
	 * accepted values in one method does not carry over to the other.
	 */
	public static boolean habilitarItemCopiarParteB(
			PainelEditorEscrituracao painelEditor) {

		Escrituracao escrituracao = (Escrituracao) painelEditor
				.getEntidadeDeArquivoImportado();

		EnumEstadoEscrituracao estado = escrituracao.getEstado();

		boolean retorno = false;

		Registro reg0010 = obterReg0010(painelEditor);

		if (reg0010 != null) {

			String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();

			if (formaTrib != null && !formaTrib.isEmpty()
					&& formaTrib.matches("1|2|3|4|10")) {

				retorno = true;
			}
		}

		return estado.equals(EnumEstadoEscrituracao.EM_EDICAO) && retorno;
	}
}
