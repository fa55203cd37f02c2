/*
 * Saves an edited record that attaches an RTF file, running file checks before the inherited save.
 * On a save click in edit mode it first loads the stored version of the record by ID. It then
 * copies or encodes the chosen RTF into a per-database J801 folder, hashes it, checks that the
 * hash is not already used, and validates the panel. These three checks run in that order and stop
 * at the first failure. Only then, or when the record's metadata allows saving invalid fields,
 * does the parent save run; the helpers may rewrite the ARQ_RTF and HASH_RTF fields along the way.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.regras.local.RegraRegistroNaoDeveExistirNoRtf;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ActionSalvarRegJ801 extends ActionBotaoSalvar {

	public ActionSalvarRegJ801() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Outside edit mode a click does nothing, so view-only panels never reach the file copy or
		// the database.
		if (!painelExibirRegistro.isModoEdicao()) {
			return;
		}

		try {
			Registro registroAlterado = painelExibirRegistro.getRegistroExibido();
			// The stored version is found by the edited record's ID so that its attachment path
			// and hash can be compared with the new ones; it is null when no stored record
			// matches.
			Registro registroBanco = persistencia.getRegistroDAO()
					.selecionarPrimeiroRegistro(registroAlterado.getMetadadosRegistro(), Arrays.asList(
							new FiltroCampoValorComparador("ID", registroAlterado.getId().toString(), EnumComparadores.IGUAL)));
			

			// Short-circuit order matters: the hash is computed after copiaArquivoRTF may have
			// pointed ARQ_RTF at the stored copy, and panel validation runs only when both file
			// steps succeed.
			boolean podeSalvar = copiaArquivoRTF(registroAlterado, registroBanco) && calcHash(registroAlterado)
					&& painelExibirRegistro.validarRegistroExibido();

			// When metadata permits saving invalid fields, the parent save runs even after a
			// failed check, while files already copied or deleted by the helpers stay as they are.
			if (podeSalvar || painelExibirRegistro.getMetadadosRegistroExibido().getMetadadosEdicaoRegistro()
					.isGravarCampoInvalido()) {
				super.actionPerformed(e);
			} else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro("O registro contém erros e não poderá ser salvo.");
				
			}

		} catch (Exception excecao) {
			tratadorExcecao.tratarExcecao(excecao);
		}

	}

	private boolean calcHash(Registro registro) {
		String caminho = registro.getCampo("ARQ_RTF").getValor();
		// Hashing happens only when the record has a HASH_RTF field and a non-empty path;
		// otherwise this step passes.
		if (registro.getCampo("HASH_RTF") != null && !Campo.verificaVazio(caminho)) {
			String hashCalc = Campo.verificaVazio(caminho) ? "" : UtilitarioHash.geraHashSHA1(new File(caminho));

			// An empty hash means the file could not be hashed, which blocks the save with the
			// path filled into the message.
			if (Campo.verificaVazio(hashCalc)) {
				String msg = MensagensValidador.MSG_HASH_ARQUIVO_INVALIDO.getMensagem();
				msg = msg.replace("{0}", caminho);
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(msg);
				return false;
			}
			registro.getCampo("HASH_RTF").setValor(hashCalc);

			MetadadosRegistro metadadosRegistro = painelExibirRegistro.getMetadadosRegistroExibido();

			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador();

			filtro.setId("HASH_RTF");
			filtro.setValor(hashCalc);
			filtro.setComparador(EnumComparadores.IGUAL);
			// Counts records of the same type already holding this hash; any match, such as the
			// same RTF content attached under another name, rejects the save.
			long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro, Arrays.asList(filtro));
			if (qtd > 0) {
				ExibirMensagem.obterUnicaInstancia()
						.exibirMensagemErro("Um arquivo com o mesmo conteúdo já foi anexado.");
				// The file at the current path is removed, and the path is cleared in both the
				// on-screen field and the record, so the duplicate is not left attached.
				File arq = new File(caminho);
				arq.setWritable(true);
				boolean arquivoCriado = arq.exists();
				if (arquivoCriado) {
					arq.delete();
				}
				if (painelExibirRegistro instanceof PainelRegistroComScroll) {
					PainelRegistroComScroll painelScroll = (PainelRegistroComScroll) painelExibirRegistro;
					PainelRegistro painel = painelScroll.getPainelRegistro();
					JEditCampo editCampo = painel.obterCampoDaTela("ARQ_RTF");
					editCampo.getInformacao().setConteudo("");
					registro.getCampo("ARQ_RTF").setValor("");

				}
			}

			return qtd == 0;
		}
		return true;
	}

	private boolean copiaArquivoRTF(Registro registro, Registro registroBanco) throws IOException {
		String arq = registro.getCampo("ARQ_RTF").getValor();
		File src;
		Path res;

		src = new File(arq);

		// The limit is 30 × 1024 × 1024 = 31,457,280 bytes, so a file one byte larger is refused;
		// a missing file reports length 0, passes here and fails at the exists check.
		if (src.length() > (30 * 1024 * 1024)) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensValidador.MSG_VALIDA_TAMANHO_RTF.getMensagem());
			return false;
		}

		String linha = "";

		if (src.exists()) {
			
			String arqBanco = registroBanco != null ? registroBanco.getCampo("ARQ_RTF").getValor() : "";	
			


			
			// Only the first line is read; a read error is reported and leaves linha empty, which
			// then fails the RTF check below.
			try (BufferedReader br = new BufferedReader(new FileReader(arq))) {
				linha = br.readLine();
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

			// The content must begin with "{\rtf" in any letter case; a renamed non-RTF file ends
			// in the error branch.
			if (linha != null && linha.toLowerCase().startsWith("{\\rtf")) {
				try {
					// For J801 records a rule scans the file, behind a wait dialog, for content
					// that must not be in the RTF; a TRUE result blocks the save.
					if ("J801".equals(registro.getMetadadosRegistro().getId())) {
						RegraRegistroNaoDeveExistirNoRtf regra = new RegraRegistroNaoDeveExistirNoRtf();
						List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
						Boolean achou = (Boolean) UtilAguardeSwing.executarMetodoComAnotacaoAguarde("AGUARDE_VERIFICACAO", regra, new Object[] {registro, inconsistencias, arq});
						if (Boolean.TRUE.equals(achou)) {
							String msg = MensagensValidador.MSG_REGISTRO_NAO_DEVE_EXISTIR_NO_RTF.getMensagem();
							ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(msg);
							return false;
						}
					}
				} catch (ExcecaoProcessoInterrompido e) {
				}

				// The stored copy is already in place when the path still points at it.
				if (arqBanco != null && src.getCanonicalFile().equals(new File(arqBanco).getCanonicalFile())) {
					return true;
				}

				// Stored copies go under mysql/data/<database name>/J801/ and are named after the
				// source up to its first dot, so "balanco.v2.rtf" becomes "balanco.rtf".
				String diretorio = "mysql/data/" + persistencia.getRegistroDAO().getNomeBanco() + "/J801/";
				new File(diretorio).mkdirs();
				String caminho = diretorio + src.getName().split("[.]")[0] + ".rtf";
				String hashBanco = registroBanco != null ?  registroBanco.getCampo("HASH_RTF").getValor() : "";
				String hash = registro.getCampo("HASH_RTF").getValor();
				File dst = new File(caminho);
				File fileArqBanco = arqBanco != null ? new File(arqBanco) : null;

				// A file of that name that is not this record's own stored file belongs to another
				// attachment, so the save is refused rather than overwriting it.
				if (dst.exists() && !(fileArqBanco != null && dst.getCanonicalFile().equals(fileArqBanco.getCanonicalFile()))) {
					ExibirMensagem.obterUnicaInstancia()
							.exibirMensagemErro("Um arquivo com o mesmo nome já foi anexado a esta declaração.");
					return false;
				}

				// The file recorded in the database for this record is deleted only once the new one
				// is accepted as RTF and its name does not collide with another stored file.
				if (fileArqBanco != null) {
					fileArqBanco.setWritable(true);
					fileArqBanco.delete();
				}

				// The stored file is written when it is absent or when the record's hash, still
				// the value loaded before calcHash runs, differs from the database hash.
				if (!dst.exists() || !hash.equals(hashBanco)) {

					// Descriptors with an ID below 9004 get a byte copy marked read-only; the rest
					// get the content written as MIME Base64 text under the same .rtf name.
					if (Integer.parseInt(descritor.getId()) < 9004) {
						res = Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);

						File arqFinal = res.toFile();

						registro.getCampo("ARQ_RTF").setValor(arqFinal.getPath());
						arqFinal.setReadOnly();
					} else {
						byte[] fileContent = Files.readAllBytes(src.toPath());
						String base64 = Base64.getMimeEncoder().encodeToString(fileContent);
						FileOutputStream fos = new FileOutputStream(dst);
						BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
						bw.write(base64);
						bw.close();
						fos.close();

						// The screen field is updated as well, so both it and the record hold the
						// stored path that calcHash hashes next.
						registro.getCampo("ARQ_RTF").setValor(caminho);
						if (painelExibirRegistro instanceof PainelRegistroComScroll) {
							PainelRegistroComScroll painelScroll = (PainelRegistroComScroll) painelExibirRegistro;
							PainelRegistro painel = painelScroll.getPainelRegistro();
							JEditCampo editCampo = painel.obterCampoDaTela("ARQ_RTF");
							editCampo.getInformacao().setConteudo(caminho);
						}
					}

				}
				return true;

			} else {
				String msg = MensagensValidador.MSG_VALIDA_RTF.getMensagem().replace("##MSG_VALIDA_RTF_RESUMO", "");
				msg = msg.replace("{0}", arq);
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(msg);
				return false;
			}
		}
		// A path with no file behind it fails without a message from this method.
		return false;
	}
}
