/*
 * Runs as a separate JVM. It starts the PVA core, imports and validates a summarized ledger, then
 * runs the account-check control against its auxiliary ledger twice: first with the auxiliary read
 * from its text file, then again after the auxiliary is imported into the PVA. Every result is
 * printed to stdout as a tagged line for the parent test to match. The layout version set on the
 * FabricaControle singleton from the summarized ledger decides which control and report
 * implementations getServico returns. main turns any failure into a FALHA line and exit code 2,
 * and it shuts the core down in every case.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.validarcontas;

import java.util.HashMap;
import java.util.List;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.TransmitirEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.controle.ControleGerarRelatorioV8;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

/**
 * Processo filho do VerificarContasTest, na pasta de trabalho do teste: parte o núcleo como o
 * PgdApp, importa e valida o livro resumido, e faz o que DialogValidarContas faz com o livro auxiliar
 * escolhido pelo arquivo: o controle de verificar contas da versão do leiaute e o relatório do resultado;
 * depois, com o auxiliar importado no PVA, a mesma verificação no banco dele.
 * Argumentos: o livro resumido, o auxiliar.
 */
public class VerificarContasFilho {

	public static void main(String[] args) throws Exception {
		int codigo = 0;
		try {
			// The report interface and its V8 version are registered before the core starts. The
			// report service fetched at the end of executar is looked up through this
			// registration.
			FabricaControle.getSingleton().adicionarInterfaceServico(IControleGerarRelatorios.class);
			FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorioV8.class);
			InicializacaoSistema.getSingleton().iniciarPVA();
			executar(args[0], args[1]);
		} catch (Throwable t) {
			t.printStackTrace(System.out);
			System.out.println("FALHA " + t);
			codigo = 2;
		} finally {
			// Output is flushed before encerrarPVA, so the lines already printed reach the log
			// even if the shutdown itself fails.
			System.out.flush();
			InicializacaoSistema.getSingleton().encerrarPVA();
		}
		// System.exit ends the JVM even if threads started by the core are still running, and it
		// hands the 0 or 2 code back to the parent.
		System.exit(codigo);
	}

	private static void executar(String resumidaTxt, String auxiliarTxt) throws Exception {
		Escrituracao resumida = ((IControleImportarEscrituracao) FabricaControle.getSingleton().getServico(IControleImportarEscrituracao.class))
				.importarEscrituracao(resumidaTxt, new ImportarEscrituracaoFilho.Interacao(), new NullMostrarProgresso(), 0, 0,
						new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor());
		// Selects the service versions that match the imported ledger's layout, so the validation
		// and verification lookups below return that version's controls.
		FabricaControle.getSingleton().setarVersao(resumida);
		SessaoVep sessao = new SessaoVep();
		// The validation reads the bookkeeping form from this session.
		sessao.putObjetoNaSessao(EnumFormaEscrituracao.class, resumida.getFormaEscrituracao());
		resumida = ((IControleValidarEscrituracao) FabricaControle.getSingleton().getServico(IControleValidarEscrituracao.class))
				.validarEscrituracao(resumida, new ImportarEscrituracaoFilho.Interacao(), new NullMostrarProgresso(), 100, 100,
						new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor(), sessao).getEscrituracao();
		System.out.println("VALIDADA " + resumida.getEstado());

		// DialogValidarContas: as auxiliares do I012; a que não está no PVA é lida do arquivo que o usuário localiza
		IControleValidarContasResumidoAuxiliar controle = (IControleValidarContasResumidoAuxiliar) FabricaControle.getSingleton()
				.getServico(IControleValidarContasResumidoAuxiliar.class);
		// The auxiliaries are the ones the summarized ledger lists in its I012. Only the first is
		// used, which matches the test's single I012 line.
		List<EscrituracaoAuxiliar> auxiliares = controle.getEscrituracoesAuxiliares(resumida);
		EscrituracaoAuxiliar auxiliar = auxiliares.get(0);
		System.out.println("AUXILIAR " + auxiliares.size() + " " + auxiliar.getNumero() + " " + auxiliar.getNatureza() + " " + auxiliar.getIsEmBanco());
		// The file stays open for the whole verification and is closed in the finally block, even
		// if the control fails.
		ArquivoDeEscrituracao arquivo = new ArquivoDeEscrituracao(auxiliarTxt);
		HashMap<Long, List<Inconsistencia>> inconsistencias;
		try {
			// The auxiliary is not in the database (the AUXILIAR line prints getIsEmBanco), so it
			// is given its file path and an Escrituracao read from that file.
			auxiliar.setLocalizacao(auxiliarTxt);
			auxiliar.setEscrituracao(ControleEscrituracao.getSingleton().getEscrituracao(arquivo));
			controle.setResumida(resumida);
			controle.setAuxiliares(auxiliares);
			((ControleValidarContasResumidoAuxiliar) controle).iniciar();
			// A failure inside iniciar is stored rather than thrown. Rethrowing it sends it to
			// main's FALHA handling instead of letting the run look like it found no
			// inconsistencies.
			if (((ControleValidarContasResumidoAuxiliar) controle).getExcecao() != null) {
				throw ((ControleValidarContasResumidoAuxiliar) controle).getExcecao();
			}
			inconsistencias = controle.getMapInconsistencias();
		} finally {
			arquivo.fecharArquivo();
		}
		// The map's keys are ignored. Each inconsistency prints its register text and identifier,
		// for example "|I015|1.02|" followed by its message.
		for (List<Inconsistencia> lista : inconsistencias.values()) {
			for (Inconsistencia i : lista) {
				System.out.println("INCONSISTENCIA " + i.getValorRegistro() + " " + i.getIdentificador());
			}
		}
		System.out.println("AUXILIAR_VALIDA " + controle.getEscrituracoesAuxiliares(resumida).get(0).getIsValido());

		// o auxiliar importado no PVA: a verificação é feita no banco dele
		((IControleImportarEscrituracao) FabricaControle.getSingleton().getServico(IControleImportarEscrituracao.class))
				.importarEscrituracao(auxiliarTxt, new ImportarEscrituracaoFilho.Interacao(), new NullMostrarProgresso(), 0, 0,
						new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor());
		// The version is set again from the summarized ledger right after the auxiliary's import,
		// before a fresh control is looked up.
		FabricaControle.getSingleton().setarVersao(resumida);
		IControleValidarContasResumidoAuxiliar noBanco = (IControleValidarContasResumidoAuxiliar) FabricaControle.getSingleton()
				.getServico(IControleValidarContasResumidoAuxiliar.class);
		// This time the auxiliaries are listed with the imported one in the database. The NO_BANCO
		// lines print getIsEmBanco so the parent can check that.
		List<EscrituracaoAuxiliar> importadas = noBanco.getEscrituracoesAuxiliares(resumida);
		noBanco.setResumida(resumida);
		noBanco.setAuxiliares(importadas);
		((ControleValidarContasResumidoAuxiliar) noBanco).iniciar();
		for (List<Inconsistencia> lista : noBanco.getMapInconsistencias().values()) {
			for (Inconsistencia i : lista) {
				System.out.println("NO_BANCO " + importadas.get(0).getIsEmBanco() + " " + i.getValorRegistro() + " " + i.getIdentificador());
			}
		}
		IControleGerarRelatorios relatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
		relatorios.inicializarControleGerarRelatorio(resumida, PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(resumida));
		relatorios.carregarDadosCabecalhoRodape(resumida);
		// The report is built from the first, file-based run's inconsistencies. Newlines in the
		// page text are turned into spaces so the whole report lands on one log line.
		System.out.println("RELATORIO " + TransmitirEscrituracaoFilho.textos(
				relatorios.gerarRelatorioResultadoValidarContas(inconsistencias, auxiliares.size()).getTodasAsPaginas()).replace('\n', ' '));
	}
}
