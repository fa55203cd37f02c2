/*
 * Save action for Y800, whose ARQ_RTF field holds an RTF file path. Before the inherited save, a
 * new or changed path makes copiaArquivoRTF copy the file under "mysql/data/<database name>/".
 * With a descriptor id below 9000 the copy is a plain read-only file; with a higher id it is
 * written as Base64 text and the on-screen field is updated. A false result from the copy stops
 * the save.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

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
import java.util.Arrays;
import java.util.Base64;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ActionSalvarY800 extends ActionBotaoSalvar {

	/**
	 * Byte limit compared against the raw source file length, not the Base64 size (20971520 = 20 ×
	 * 1024 × 1024).
	 */
	private static final int TAM_MAX_CAMPO_BASE_64_BD = 20971520;

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			Registro registroAlterado = painelExibirRegistro.getRegistroExibido();
			// Finds the stored version of this record by its ID so ARQ_RTF can be compared. The
			// result is null for a record not saved yet.
			Registro registroBanco = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(registroAlterado.getMetadadosRegistro(),
					Arrays.asList(new FiltroCampoValorComparador("ID", registroAlterado.getId().toString(), EnumComparadores.IGUAL)));

			boolean podeGravarInvalido = this.painelExibirRegistro.getMetadadosRegistroExibido().getMetadadosEdicaoRegistro()
					.isGravarCampoInvalido();
			boolean registroValido = this.painelExibirRegistro.validarRegistroExibido();

			// If the record is invalid and invalid saving is not allowed, the file step is skipped
			// but super.actionPerformed still runs and handles that case.
			if (((registroValido) || (!registroValido && podeGravarInvalido))) {
				// An unchanged path saves without touching any file. Only a new record or a
				// changed path triggers the copy.
				if ((registroBanco == null)
						|| !registroAlterado.getCampo("ARQ_RTF").getValor().equals(registroBanco.getCampo("ARQ_RTF").getValor())) {
					if (!copiaArquivoRTF(registroAlterado, registroBanco)) {
						return;
					}
				}
			}

			super.actionPerformed(e);
		} catch (Exception e1) {
			// Any exception, including IOException from the copy, is passed to the handler. An
			// exception before super.actionPerformed means nothing is saved.
			tratadorExcecao.tratarExcecao(e1);
		}
	}

	/**
	 * Returns false to stop the save. The file the record pointed to before is deleted only once the
	 * new file is accepted as RTF and its name does not collide with another stored file.
	 */
	private boolean copiaArquivoRTF(Registro registro, Registro registroBanco) throws IOException {
		String arq = registro.getCampo("ARQ_RTF").getValor();
		File src = new File(arq);

		// File.length() returns 0 for a missing file, so a missing path passes this check and is
		// turned away by the exists() branch.
		if (src.length() > TAM_MAX_CAMPO_BASE_64_BD) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_Y800_TAMANHO.getMensagem());
			return false;
		}

		if (src.exists()) {
			BufferedReader buffRead = new BufferedReader(new FileReader(src));
			// Only the first line is read. An empty file gives null and is rejected just like a
			// line without the "{\rtf1" prefix.
			String linha = buffRead.readLine();
			buffRead.close();
			if (linha == null || !linha.startsWith("{\\rtf1")) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Arquivo não é um RTF!");
				return false;
			}

			// The path is relative to the working directory, and the name keeps the part before
			// its first dot, e.g. "rel.v2.txt" becomes "rel.rtf".
			String caminho = "mysql/data/" + persistencia.getRegistroDAO().getNomeBanco() + "/" + src.getName().split("[.]")[0] + ".rtf";
			File dst = new File(caminho);
			File fileBanco = registroBanco != null ? new File(registroBanco.getCampo("ARQ_RTF").getValor()) : null;

			// A stored file of the same name counts as a duplicate unless it is this record's own.
			if (dst.exists() && !(fileBanco != null && dst.getCanonicalFile().equals(fileBanco.getCanonicalFile()))) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Arquivo duplicado!");
				return false;
			} else {
				// The file the record pointed to before is deleted only once the new one is accepted.
				if (fileBanco != null) {
					// The previous copy may have been made read-only when it was stored, so it is
					// made writable before deletion; the results of both calls are ignored.
					fileBanco.setWritable(true);
					fileBanco.delete();
				}
				if (Integer.parseInt(descritor.getId()) < 9000) {
					// Replacing an existing file is allowed because the check above only lets
					// through a target that is absent or is this record's own file.
					Path res = Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);

					File arqFinal = res.toFile();
					registro.getCampo("ARQ_RTF").setValor(arqFinal.getPath());
					arqFinal.setReadOnly();
				} else {
					// The whole file is read into memory and written as Base64 text with the
					// platform default charset. The field then gets the relative path string
					// rather than the canonical one.
					byte[] fileContent = Files.readAllBytes(src.toPath());
					String base64 = Base64.getEncoder().encodeToString(fileContent);
					FileOutputStream fos = new FileOutputStream(dst);
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
					bw.write(base64);
					bw.close();
					fos.close();
					registro.getCampo("ARQ_RTF").setValor(caminho);
					// The on-screen field is set as well, but only when the panel has a scroll
					// wrapper, so the panel shows the stored path.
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
			// A source path that does not exist stops the save without a message.
			return false;
		}
	}

}
