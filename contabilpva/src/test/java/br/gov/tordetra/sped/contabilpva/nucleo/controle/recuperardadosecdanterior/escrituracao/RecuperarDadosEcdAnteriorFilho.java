/*
 * Runs in its own JVM and drives the previous-year recovery flow end to end, printing tagged lines
 * for the parent process to match. The previous ECD is imported, validated, written as a delivery
 * file and signed by the responsible party. The current ECD is imported and opened for editing,
 * and the recovery controller works on that edit's session and persistence. The delivery file is
 * checked before and after the accountant signs. The offered ECDs are then filtered, the first is
 * recovered and the recovery is deleted, with block C records counted after each step. Six
 * arguments are read by position, and any throwable becomes FALHA with exit code 2.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.edicao.util.UtilEdicao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IControleGerarArquivo;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.TransmitirEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

/**
 * Processo filho do RecuperarDadosEcdAnteriorTest, na pasta de trabalho do teste: parte o núcleo
 * como o PgdApp; a ECD de 2023 importada, validada, gerada para entrega e assinada pelo responsável; a de
 * 2024 importada (em edição) e aberta como o editor a abre (UtilEdicao); o controle da recuperação que a
 * FabricaControle dá para o leiaute (ActionRecuperarDadosEcdAnterior); o que "Recuperar via Arquivo"
 * (DialogRecuperarDadosEcdAnterior) confere no arquivo assinado, antes e depois da assinatura do contador;
 * as ECDs que o diálogo oferece, a recuperação e a sua exclusão (ActionExcluirEcdRecuperada). Argumentos:
 * a ECD anterior, o arquivo de entrega, o PKCS#12 do responsável, o do contador, a senha, a ECD em edição.
 */
public class RecuperarDadosEcdAnteriorFilho {

	/**
	 * Block C record types that contar counts, in this order, after the recovery and again after
	 * its deletion.
	 */
	private static final String[] BLOCO_C = { "C040", "C050", "C051", "C052", "C150", "C155", "C600", "C650" };

	public static void main(String[] args) throws Exception {
		// Exit status for System.exit; it is set to 2 only in the catch block.
		int codigo = 0;
		try {
			// os serviços da recuperação, como InicializacaoFronteira.configurarServicosDaFronteira os registra
			FabricaControle.getSingleton().adicionarInterfaceServico(IControleRecuperarDadosEcdAnterior.class);
			// Both recovery versions are registered before iniciarPVA. The later cast to
			// ControleRecuperarDadosEcdAnterior throws, and ends as FALHA, if the service chosen
			// is not of that type.
			FabricaControle.getSingleton().adicionarVersaoServico(ControleRecuperarDadosEcdAnterior.class);
			FabricaControle.getSingleton().adicionarVersaoServico(ControleRecuperarDadosEcdAnteriorV2.class);
			InicializacaoSistema.getSingleton().iniciarPVA();
			// At this point the previous ECD is signed by the responsible party only (contador
			// false). The accountant signs later, inside recuperarEExcluir, between the two file
			// checks.
			Escrituracao anterior = gerada(args[0], args[1]);
			assinar(anterior, false, new File(args[2]), args[4].toCharArray());
			Escrituracao atual = importar(args[5]);
			// Prints the current ECD's state and whether the recovery action is enabled for it.
			System.out.println("ATUAL " + atual.getEstado() + " " + ControleRecuperarDadosEcdAnterior.habilitarRecuperarDadosEcdAnterior(atual));
			recuperarEExcluir(atual, anterior, args[1], new File(args[3]), args[4].toCharArray());
		} catch (Throwable t) {
			t.printStackTrace(System.out);
			System.out.println("FALHA " + t);
			codigo = 2;
		} finally {
			System.out.flush();
			InicializacaoSistema.getSingleton().encerrarPVA();
		}
		System.exit(codigo);
	}

	/**
	 * Imports with the same non-interactive helpers from ImportarEscrituracaoFilho that the other
	 * child processes pass.
	 */
	private static Escrituracao importar(String arquivo) throws Exception {
		IControleImportarEscrituracao importar = (IControleImportarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleImportarEscrituracao.class);
		return importar.importarEscrituracao(arquivo, new ImportarEscrituracaoFilho.Interacao(), new NullMostrarProgresso(), 0, 0,
				new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor());
	}

	/** A ECD anterior como o usuário a deixa: validada e gerada para entrega. */
	private static Escrituracao gerada(String arquivo, String entrega) throws Exception {
		Escrituracao escrituracao = importar(arquivo);
		// Set before fetching the validation and file-generation services, so both match this
		// ECD's layout.
		FabricaControle.getSingleton().setarVersao(escrituracao);
		// The validator receives a session holding the escrituração form, keyed by its enum class.
		SessaoVep sessao = new SessaoVep();
		sessao.putObjetoNaSessao(EnumFormaEscrituracao.class, escrituracao.getFormaEscrituracao());
		// The escrituração taken from the validation result replaces the local one, so file
		// generation works on the validated instance.
		escrituracao = ((IControleValidarEscrituracao) FabricaControle.getSingleton().getServico(IControleValidarEscrituracao.class))
				.validarEscrituracao(escrituracao, new ImportarEscrituracaoFilho.Interacao(), new NullMostrarProgresso(), 100, 100,
						new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor(), sessao).getEscrituracao();
		((IControleGerarArquivo) FabricaControle.getSingleton().getServico(IControleGerarArquivo.class))
				.gerarArquivoEntrega(escrituracao, entrega, new NullMostrarProgresso(), new TransmitirEscrituracaoFilho.InteracaoGerar());
		// Returns the instance that ControleEscrituracao lists under the same database name, not
		// the local reference.
		return atual(escrituracao);
	}

	/**
	 * contador selects the signer: false for the responsible party, true for the accountant. The
	 * same password array is used for both certificates.
	 */
	private static void assinar(Escrituracao escrituracao, boolean contador, File certificado, char[] senha) throws Exception {
		FabricaControle.getSingleton().setarVersao(escrituracao);
		((IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class))
				.assinarEscrituracao(atual(escrituracao), new TransmitirEscrituracaoFilho.InteracaoAssinar(contador, certificado, senha),
						new NullMostrarProgresso());
		// Looked up again after signing, so the printed state is the one the controller's listed
		// instance holds.
		System.out.println("ANTERIOR " + atual(escrituracao).getEstado());
	}

	private static void recuperarEExcluir(Escrituracao atual, Escrituracao anterior, String arquivoAnterior, File contador, char[] senha)
			throws Exception {
		FabricaControle.getSingleton().setarVersao(atual);
		// Opened as the editor opens it; errors reported to the handler are printed to standard
		// output, not rethrown.
		EdicaoEscrituracao edicao = UtilEdicao.abrirEdicao(atual, e -> e.printStackTrace(System.out));
		IControleRecuperarDadosEcdAnterior controle = (IControleRecuperarDadosEcdAnterior) FabricaControle.getSingleton()
				.getServico(IControleRecuperarDadosEcdAnterior.class);
		// The controller uses the edit's own session and persistence, so contar later reads the
		// same database the recovery wrote to.
		controle.inicializar(atual, edicao.getSessao(), edicao.getPersistencia());
		ControleRecuperarDadosEcdAnterior recuperar = (ControleRecuperarDadosEcdAnterior) controle;
		// Prints the chosen class, whether the current ECD meets the basic conditions, and whether
		// the previous ECD's state allows recovery.
		System.out.println("CONTROLE " + controle.getClass().getSimpleName() + " PROPRIA " + recuperar.okCondicoesBasicas(atual)
				+ " " + ControleRecuperarDadosEcdAnterior.estadoPassivelDeRecuperacao(anterior.getEstado()));

		// o que "Recuperar via Arquivo" (DialogRecuperarDadosEcdAnterior.obtemEcdDeArquivo) confere na ECD assinada:
		// aceita enquanto falta a assinatura de alguém, e recusada (a mesma ECD) se ainda está no PVA
		conferirArquivo(recuperar, arquivoAnterior, anterior);
		// The accountant signs now, so the second file check sees both signatures where the first
		// saw only one.
		assinar(anterior, true, contador, senha);
		conferirArquivo(recuperar, arquivoAnterior, anterior);

		// as ECDs que o diálogo oferece
		List<Escrituracao> oferecidas = new ArrayList<>();
		// Applies the dialog's filter to every stored ECD: a recoverable state, the basic
		// conditions met, and not the current ECD itself.
		for (Escrituracao ecd : PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().selecionarTodosOsObjetos(false)) {
			if (ControleRecuperarDadosEcdAnterior.estadoPassivelDeRecuperacao(ecd.getEstado()) && recuperar.okCondicoesBasicas(ecd)
					&& !ecd.equals(atual)) {
				oferecidas.add(ecd);
			}
		}
		// get(0) throws IndexOutOfBoundsException when nothing qualifies, which ends the run as
		// FALHA.
		System.out.println("OFERECIDAS " + oferecidas.size() + " " + oferecidas.get(0).getEstado());

		recuperar.setEcdOrigem(oferecidas.get(0));
		// run is invoked directly on the current thread; success and any collected exceptions are
		// printed right after.
		recuperar.run();
		System.out.println("RECUPERADA " + recuperar.recuperacaoSucesso() + " " + recuperar.getExcecoes());
		System.out.println("HASH " + oferecidas.get(0).getHashArquivoSemAssinatura());
		// With true, each block C record is printed with its parent id, id and content before the
		// counts.
		contar(edicao, true);
		System.out.println("EXCLUIR " + ControleRecuperarDadosEcdAnterior.habilitarExcluirEcdRecuperada(atual, edicao.getSessao()));

		// Deletion goes through the interface reference, while everything before it used the cast
		// instance.
		controle.excluirRecuperacaoEcdAnterior();
		// print, not println, so the CONTAGEM line follows on the same line as "EXCLUIDA".
		System.out.print("EXCLUIDA ");
		contar(edicao, false);
		System.out.println("EXCLUIR " + ControleRecuperarDadosEcdAnterior.habilitarExcluirEcdRecuperada(atual, edicao.getSessao()));
	}

	private static void conferirArquivo(ControleRecuperarDadosEcdAnterior recuperar, String caminho, Escrituracao anterior) throws Exception {
		// Opens the signed delivery file from disk, as "Recuperar via Arquivo" does.
		ArquivoDeEscrituracao arquivo = new ArquivoDeEscrituracao(caminho);
		try {
			Escrituracao doArquivo = ControleEscrituracao.getSingleton().getEscrituracao(arquivo);
			// The copy read from the file is marked view-only before the checks run.
			doArquivo.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
			// Signature data is read first; the signers are then set on the copy, before
			// okCondicoesBasicas uses both.
			List<DadosAssinatura> assinaturas = recuperar.obterDadosAssinatura(doArquivo);
			doArquivo.setAssinantes(arquivo.getAssinantes(doArquivo.getDescritor()));
			// JA_EXISTE compares, with equals, the ECD read from the file against the one already
			// imported into the program.
			System.out.println("ARQUIVO " + assinaturas.size() + " " + recuperar.assinaturaOk(assinaturas) + " "
					+ recuperar.okCondicoesBasicas(doArquivo, assinaturas) + " JA_EXISTE " + doArquivo.equals(anterior));
		} finally {
			// Closed in finally, so the file is released even when a check throws.
			arquivo.fecharArquivo();
		}
	}

	private static void contar(EdicaoEscrituracao edicao, boolean linhas) throws Exception {
		StringBuilder contagem = new StringBuilder();
		for (String reg : BLOCO_C) {
			// The count restarts for each record type; try-with-resources closes each iterator
			// before the next type is queried.
			int n = 0;
			try (IIteradorRegistro registros = edicao.getPersistencia().getRegistroDAO()
					.selecionarTodos(edicao.getDescritor().getMetadadosRegistro(reg))) {
				for (Registro registro : registros) {
					n++;
					if (linhas) {
						System.out.println("LINHA " + registro.getIdPai() + " " + registro.getId() + " " + registro);
					}
				}
			}
			// Builds pairs such as "C040=1 C050=3 "; the trailing space is trimmed when printed.
			contagem.append(reg).append('=').append(n).append(' ');
		}
		System.out.println("CONTAGEM " + contagem.toString().trim());
	}

	/**
	 * Scans the controller's existing ECDs for one with the same database name and returns that
	 * instance. If none matches, the argument itself is returned unchanged.
	 */
	private static Escrituracao atual(Escrituracao escrituracao) throws Exception {
		for (Escrituracao e : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
			if (e.getNomeBD().equals(escrituracao.getNomeBD())) {
				return e;
			}
		}
		return escrituracao;
	}
}
