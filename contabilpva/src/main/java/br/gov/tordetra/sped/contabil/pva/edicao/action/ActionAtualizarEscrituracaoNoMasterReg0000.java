/*
 * Maps the edited 0000 record onto the Escrituracao and keeps dependent records in step: name and
 * CNPJ go to I030, the name goes to J900, and the block K records K001 and K990 follow
 * IND_ESC_CONS. These persistence side effects run on every call, whether or not criarClone asks
 * for a copy.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;

import org.apache.commons.codec.binary.StringUtils;

public class ActionAtualizarEscrituracaoNoMasterReg0000 extends ActionAtualizarEscrituracaoNoMasterAbstrata {

	@Override
	protected Escrituracao getEscrituracaoComOsDadosDoRegistroAlterado(Registro registroAlterado, Escrituracao escrituracao, boolean criarClone) {
		try {
			Escrituracao escrituracaoAlterada;
			if (criarClone) {
				escrituracaoAlterada = escrituracao.clone();
			} else {
				escrituracaoAlterada = escrituracao;
			}
			// NOME and CNPJ are read without a null check, so the record layout must contain both.
			Campo campoNome = registroAlterado.getCampo("NOME");
			escrituracaoAlterada.setNomeContribuinte(campoNome.getValor());
			Campo campoCNPJ = registroAlterado.getCampo("CNPJ");
			escrituracaoAlterada.setCnpj(campoCNPJ.getValor());

			Campo campoIndNire = registroAlterado.getCampo("IND_NIRE");
			// Only the value "0" clears the NIRE; any other value, or a missing field, leaves it
			// as it was.
			if (campoIndNire != null && StringUtils.equals(campoIndNire.getValor(), "0")) {
				escrituracaoAlterada.setNire("");
			}

			Campo campoScp = registroAlterado.getCampo("COD_SCP");
			if (campoScp != null) {
				escrituracaoAlterada.setCodScp(campoScp.getValor());
			}

			Campo campoFinalidade = registroAlterado.getCampo("IND_FIN_ESC");
			// A non-numeric IND_FIN_ESC makes parseInt throw NumberFormatException, which the
			// catch below turns into a system error.
			if (campoFinalidade != null && !Campo.verificaVazio(campoFinalidade.getValor())) {
				escrituracaoAlterada.setFinalidade(EnumFinalidadeEscrituracao.get(Integer.parseInt(campoFinalidade.getValor())));
			}

			atualizarTermoAbertura(campoNome, campoCNPJ);

			// Cria ou remove os registros K001 e K990 conforme o indicador de escrituração consolidada
			if (isPossuiBlocoK(registroAlterado) && painelExibirRegistro.validarRegistroExibido()) {
				Campo campoIndEscCons = registroAlterado.getCampo("IND_ESC_CONS");
				String indEscCons = campoIndEscCons == null ? "" : campoIndEscCons.getValor();
				if ("S".equals(indEscCons)) {
					gravarBlocoK();
				} else {
					apagarBlocoK();
				}
			}

			return escrituracaoAlterada;
		} catch (NumberFormatException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

	/**
	 * Errors reading or writing I030 or J900 are handed to TratadorExcecao rather than thrown, so
	 * the Escrituracao is still returned; each record is skipped when it is not found.
	 */
	private void atualizarTermoAbertura(final Campo campoNome, final Campo campoCNPJ) {
		try {
			Registro regI030 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "I030");
			if (regI030 != null) {
				regI030.getCampo("CNPJ").setValor(campoCNPJ.getValor());
				regI030.getCampo("NOME").setValor(campoNome.getValor());
				persistencia.getRegistroDAO().atualizar(regI030);
			}

			Registro regJ900 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "J900");
			if (regJ900 != null) {
				regJ900.getCampo("NOME").setValor(campoNome.getValor());
				persistencia.getRegistroDAO().atualizar(regJ900);
			}
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Tests only whether the field exists in the layout, not its value.
	 */
	private boolean isPossuiBlocoK(final Registro registro) {
		Campo campoIndEscCons = registro.getCampo("IND_ESC_CONS");
		return (campoIndEscCons != null);
	}

	private void apagarBlocoK() throws ExcecaoAcessoPersistencia {
		// Only the first K001 found, selected with no filters, is removed, while every K990 is
		// removed.
		Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("K001"), new ArrayList<>());
		if (reg != null) {
			persistencia.getRegistroDAO().remover(reg);
		}
		persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("K990"));
	}

	private void gravarBlocoK() throws ExcecaoAcessoPersistencia {
		// Each record is inserted only when none exists, so saving again with "S" adds no
		// duplicates.
		if (persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("K001")) == 0) {
			persistencia.getRegistroDAO().inserir(new Registro(0L, descritor.getMetadadosRegistro("K001"), true));
		}

		if (persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("K990")) == 0) {
			persistencia.getRegistroDAO().inserir(new Registro(0L, descritor.getMetadadosRegistro("K990"), true));
		}
	}
}
