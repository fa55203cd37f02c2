package br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.escrituracao.IControleConsultarSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho do TransmitirEscrituracaoTest (job A11), na pasta de trabalho em que a escrituração
 * foi transmitida: parte o programa (PgdApp, com a janela principal) e, aberta a janela, consulta a
 * situação da escrituração como ActionConsultarSituacaoEscrituracao faz, com o seu relatório.
 */
public class ConsultarSituacaoFilho {

	public static void main(String[] args) throws Exception {
		Thread programa = new Thread(() -> PgdApp.main(new String[0]), "PgdApp");
		programa.setDaemon(true);
		programa.start();
		int codigo = 0;
		try {
			long limite = System.currentTimeMillis() + 180000;
			while (!janelaVisivel()) {
				if (System.currentTimeMillis() > limite) {
					throw new IllegalStateException("a janela principal não abriu");
				}
				Thread.sleep(500);
			}
			Escrituracao escrituracao = ControleEscrituracao.getSingleton().getEscrituracoesExistentes().get(0);
			FabricaControle.getSingleton().setarVersao(escrituracao);
			IControleConsultarSituacao consultar = (IControleConsultarSituacao) FabricaControle.getSingleton()
					.getServico(IControleConsultarSituacaoEscrituracao.class);
			RetornoSituacaoEscrituracao situacao = consultar.consultarSituacao(escrituracao);
			IControleGerarRelatorios relatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
			String texto = TransmitirEscrituracaoFilho.textos(relatorios.gerarRelatorioVisualizarSituacao(situacao, escrituracao,
					new NullMostrarProgresso()).getTodasAsPaginas());
			System.out.println("SITUACAO " + situacao.getSituacao() + " " + situacao.getNumProtocolo() + " "
					+ ControleEscrituracao.getSingleton().getEscrituracoesExistentes().get(0).getEstado() + " RELATORIO " + texto.replace('\n', ' '));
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

	private static boolean janelaVisivel() {
		try {
			return PlataformaPPGD.getPlataforma().getJanelaPrincipal().isShowing();
		} catch (IllegalStateException e) {
			return false;
		}
	}
}
