/*
 * Runs as a child JVM that takes one bookkeeping file through import, validation, delivery-file
 * generation, signing, transmission and receipt recovery, printing tagged lines for the parent
 * test to match. main registers the report service, starts the core, runs executar, then flushes
 * output, shuts the core down and exits with a status code. Stored records can change during these
 * steps, so atual re-reads the current Escrituracao by its database name between steps. The nested
 * interaction classes answer every prompt without a user, and textos turns a JasperReports print
 * into plain text; ConsultarSituacaoFilho reuses textos.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir;

import java.io.File;
import java.util.List;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.EcdSubstituida;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IInteracaoAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IControleGerarArquivo;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IInteracaoGerarArquivo;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.contabilpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.controle.ControleGerarRelatorioV8;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.infra.IFiltro;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Processo filho do TransmitirEscrituracaoTest, na pasta de trabalho do teste: parte o
 * núcleo como o PgdApp, importa e valida o arquivo, gera o arquivo para entrega
 * (ActionGerarArquivoParaEntrega), assina com os certificados dados como o assinante escolhido
 * (ActionAssinarEscrituracao; antes, o certificado de outra pessoa), transmite ao servidor de recepção
 * (DialogTransmitirEscrituracoes) e recupera o recibo do servidor, com o seu relatório
 * (AcaoRecuperarRecibo). Argumentos: o arquivo, o de entrega, o PKCS#12 do responsável, o do contador,
 * a senha.
 */
public class TransmitirEscrituracaoFilho {

	/**
	 * The exit status tells the parent how the run ended: 0 when executar returns, 2 after any
	 * Throwable.
	 */
	public static void main(String[] args) throws Exception {
		int codigo = 0;
		try {
			// os serviços de relatório, como InicializacaoFronteira.configurarServicosDaFronteira os registra
			FabricaControle.getSingleton().adicionarInterfaceServico(IControleGerarRelatorios.class);
			// The V8 implementation is the version registered for the report interface before the
			// core starts.
			FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorioV8.class);
			InicializacaoSistema.getSingleton().iniciarPVA();
			executar(args[0], args[1], new File(args[2]), new File(args[3]), args[4].toCharArray());
		} catch (Throwable t) {
			// The stack trace goes to stdout, like the tagged lines, and the FALHA line that
			// follows gives the parent a single marker to report.
			t.printStackTrace(System.out);
			System.out.println("FALHA " + t);
			codigo = 2;
		} finally {
			// Output is flushed before encerrarPVA, so the lines printed so far are written out
			// before shutdown begins.
			System.out.flush();
			InicializacaoSistema.getSingleton().encerrarPVA();
		}
		System.exit(codigo);
	}

	private static void executar(String arquivo, String entrega, File responsavel, File contador, char[] senha) throws Exception {
		IControleImportarEscrituracao importar = (IControleImportarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleImportarEscrituracao.class);
		Escrituracao escrituracao = importar.importarEscrituracao(arquivo, new ImportarEscrituracaoFilho.Interacao(), new NullMostrarProgresso(),
				0, 0, new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor());
		// The factory is set from this escrituracao before any further services are fetched, and
		// it is set again whenever the object in use changes.
		FabricaControle.getSingleton().setarVersao(escrituracao);
		SessaoVep sessao = new SessaoVep();
		// The validator reads the bookkeeping form from this session, keyed by the enum class.
		sessao.putObjetoNaSessao(EnumFormaEscrituracao.class, escrituracao.getFormaEscrituracao());
		escrituracao = ((IControleValidarEscrituracao) FabricaControle.getSingleton().getServico(IControleValidarEscrituracao.class))
				.validarEscrituracao(escrituracao, new ImportarEscrituracaoFilho.Interacao(), new NullMostrarProgresso(), 100, 100,
						new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor(), sessao).getEscrituracao();
		System.out.println("VALIDADA " + escrituracao.getEstado());

		// O arquivo para entrega, no caminho que o usuário escolhe
		IControleGerarArquivo gerar = (IControleGerarArquivo) FabricaControle.getSingleton().getServico(IControleGerarArquivo.class);
		// InteracaoGerar throws if asked for a path, so generation must use the entrega argument.
		// A prompt would end the run with FALHA.
		boolean gerado = gerar.gerarArquivoEntrega(escrituracao, entrega, new NullMostrarProgresso(), new InteracaoGerar());
		// Re-read after generation, so the printed state and location come from the stored record
		// and not from the object passed in.
		escrituracao = atual(escrituracao);
		System.out.println("GERADO " + gerado + " " + escrituracao.getEstado() + " " + escrituracao.getLocalizacaoArquivo());

		// O responsável com o certificado do contador (recusado), com o seu e um PIN errado, depois cada um com o seu
		IControleAssinarEscrituracao assinar = (IControleAssinarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleAssinarEscrituracao.class);
		// The non-accountant signer is chosen, but the accountant's certificate is offered. The
		// printed boolean shows whether the failure message equals MSG_IDENT_ASSIN formatted with
		// the file location.
		ResultadoProcessamento r = assinar.assinarEscrituracao(escrituracao, new InteracaoAssinar(false, contador, senha), new NullMostrarProgresso());
		System.out.println("ASSINATURA OUTRO " + r.isProcessadoComSucesso() + " "
				+ r.getRetornoProcessamento().equals(String.format(MensagensSistema.MSG_IDENT_ASSIN.getMensagem(), escrituracao.getLocalizacaoArquivo())));
		// Only getSenha is overridden, so the certificate is still read with the right password
		// and only the PIN given to signing is wrong.
		r = assinar.assinarEscrituracao(escrituracao, new InteracaoAssinar(false, responsavel, senha) {
			@Override
			public char[] getSenha() {
				return "errada".toCharArray();
			}
		}, new NullMostrarProgresso());
		System.out.println("ASSINATURA PIN " + r.isProcessadoComSucesso() + " " + r.getRetornoProcessamento());
		r = assinar.assinarEscrituracao(escrituracao, new InteracaoAssinar(false, responsavel, senha), new NullMostrarProgresso());
		// The responsible signer goes first. The accountant's signature is then applied to the
		// re-read record, and the final count is the number of signatures read back from the file.
		System.out.println("ASSINATURA RESPONSAVEL " + r.isProcessadoComSucesso() + " " + atual(escrituracao).getEstado());
		r = assinar.assinarEscrituracao(atual(escrituracao), new InteracaoAssinar(true, contador, senha), new NullMostrarProgresso());
		escrituracao = atual(escrituracao);
		System.out.println("ASSINATURA CONTADOR " + r.isProcessadoComSucesso() + " " + escrituracao.getEstado()
				+ " " + assinar.recuperarInformacoesAssinaturasSemBanco(escrituracao).size());

		// Transmitir ao servidor de recepção
		ControleTransmitirEscrituracao transmitir = (ControleTransmitirEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleTransmitirEscrituracao.class);
		// The .REC file is looked for beside the delivery file; for example, ecd-2023-entrega.txt
		// gives ecd-2023-entrega.REC. replace changes every ".txt" in the path.
		ResultadoTransmissao resultado = transmitir.transmitirEscrituracao(escrituracao, new InteracaoTransmitir(), new NullMostrarProgresso(), null, false);
		File rec = new File(entrega.replace(".txt", ".REC"));
		System.out.println("TRANSMISSAO " + resultado.getSituacao() + " " + resultado.getErros() + " " + atual(escrituracao).getEstado() + " REC " + rec.isFile());

		// Recuperar o recibo do servidor e vê-lo
		rec.delete();
		// The .REC file was deleted just before this call, so the REC flag printed below shows
		// whether this transmission with true wrote it again.
		resultado = transmitir.transmitirEscrituracao(atual(escrituracao), new InteracaoTransmitir(), new NullMostrarProgresso(), null, true);
		Recibo recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(atual(escrituracao));
		// The receipt is given the current record, and the factory is set from it, before the
		// report service is fetched.
		recibo.setEscrituracao(atual(escrituracao));
		FabricaControle.getSingleton().setarVersao(atual(escrituracao));
		IControleGerarRelatorios relatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
		String texto = textos(relatorios.gerarRelatorioReciboTransmissao(recibo).getTodasAsPaginas());
		System.out.println("RECUPERADO " + resultado.getErros() + " REC " + rec.isFile() + " RELATORIO " + texto.replace('\n', ' '));
	}

	/**
	 * Linear search by getNomeBD. If no stored record matches, the object passed in is returned
	 * unchanged, so a missing record does not fail here.
	 */
	private static Escrituracao atual(Escrituracao escrituracao) throws Exception {
		for (Escrituracao e : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
			if (e.getNomeBD().equals(escrituracao.getNomeBD())) {
				return e;
			}
		}
		return escrituracao;
	}

	/**
	 * Pages are read in order, and each text is followed by '|'. For example, a page with texts
	 * "A" and "B" gives "A|B|". Elements that are neither text nor frame are skipped.
	 */
	public static String textos(JasperPrint impressao) {
		StringBuilder texto = new StringBuilder();
		for (JRPrintPage pagina : impressao.getPages()) {
			textos(pagina.getElements(), texto);
		}
		return texto.toString();
	}

	private static void textos(List<JRPrintElement> elementos, StringBuilder texto) {
		for (JRPrintElement elemento : elementos) {
			if (elemento instanceof JRPrintText) {
				texto.append(((JRPrintText) elemento).getFullText()).append('|');
			} else if (elemento instanceof JRPrintFrame) {
				// Frames are walked recursively, so text nested at any depth is collected in
				// document order.
				textos(((JRPrintFrame) elemento).getElements(), texto);
			}
		}
	}

	/**
	 * Inherits the import interaction for the other prompts and adds only the path question, which
	 * must never be asked.
	 */
	public static class InteracaoGerar extends ImportarEscrituracaoFilho.Interacao implements IInteracaoGerarArquivo {
		@Override
		public String getCaminhoEmQueAEscrituracaoSeraGravada(Escrituracao escrituracaoFiscal, String nomePadrao) {
			throw new IllegalStateException("o caminho já foi escolhido");
		}
	}

	/** O usuário escolhe o assinante (o contador ou o outro) e abre o PKCS#12 dado. */
	public static class InteracaoAssinar implements IInteracaoAssinarEscrituracao {
		/**
		 * Matched against IAssinante.isContador to pick the signer; it is separate from the
		 * certificate store given in repositorio.
		 */
		private final boolean contador;
		private final File repositorio;
		private final char[] senha;

		public InteracaoAssinar(boolean contador, File repositorio, char[] senha) {
			this.contador = contador;
			this.repositorio = repositorio;
			this.senha = senha;
		}

		@Override
		public IAssinante getAssinante(Escrituracao escrituracao) {
			IControleAssinarEscrituracao assinar = (IControleAssinarEscrituracao) FabricaControle.getSingleton()
					.getServico(IControleAssinarEscrituracao.class);
			// Returns the first signer still without a signature whose role matches the flag, or
			// null when none is left.
			for (IAssinante assinante : assinar.getAssinantesQueNaoAssinaram(escrituracao)) {
				if (assinante.isContador() == contador) {
					return assinante;
				}
			}
			return null;
		}

		@Override
		public X509CertificadoWrapper getCertificado(IFiltro filtro) {
			// The filter is ignored; every request returns the first certificate in the store.
			return getCertificado();
		}

		@Override
		public X509CertificadoWrapper getCertificado() {
			try {
				// The overriding method declares no checked exceptions, so a read failure is
				// rethrown as IllegalStateException.
				return JSignNet.getLeitorCertificados().lerRepositorio(repositorio, senha).get(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public char[] getSenha() {
			// Returns a copy, so a caller that clears the returned array leaves the stored
			// password usable for later calls.
			return senha.clone();
		}

		@Override
		public void exibirMensagem(MensagemAssinatura mensagem) {
			// Signing messages are printed with a tag, so the parent can find them in the log.
			System.out.println("MENSAGEM_ASSINATURA " + mensagem);
		}

		@Override
		public boolean continuarAssinaturaComArquivoCujaEstruturaFoiAlterada() {
			// Always agrees to go on signing when the file's structure has changed.
			return true;
		}
	}

	static class InteracaoTransmitir implements IInteracaoTransmissaoEscrituracao {
		@Override
		public boolean isOperacaoConfirmada() {
			// Confirms every transmission without a prompt.
			return true;
		}

		@Override
		public void exibirDialogEcdsSubstituiveis(List<EcdSubstituida> ecdsSubstituiveis) {
			// Prints only how many ECDs could be replaced; the list itself is not shown.
			System.out.println("SUBSTITUIVEIS " + ecdsSubstituiveis.size());
		}
	}
}
