package br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.importar;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.ControleDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.excluir.IControleExcluirDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.TransmitirEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.controle.ControleGerarRelatorioV8;

/**
 * Processo filho do DadoAgregadoTest, na pasta de trabalho do teste: parte o núcleo como o
 * PgdApp e importa o dado agregado (AcaoImportarDadoAgregado), mostra os seus signatários ("Dado Agregado >
 * Assinatura"), importa-o de novo (já existe), o assinado por outro
 * certificado (recusado); depois o exclui (AcaoExcluirDadoAgregado). Argumentos: o dado agregado assinado,
 * o assinado por outro certificado.
 */
public class DadoAgregadoFilho {

	public static void main(String[] args) throws Exception {
		int codigo = 0;
		try {
			// os serviços de relatório, como InicializacaoFronteira.configurarServicosDaFronteira os registra
			FabricaControle.getSingleton().adicionarInterfaceServico(IControleGerarRelatorios.class);
			FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorioV8.class);
			InicializacaoSistema.getSingleton().iniciarPVA();
			DadoAgregado dadoAgregado = importar(args[0]);
			System.out.println("IMPORTADO " + dadoAgregado.getEstado() + " " + dadoAgregado.getCnpj() + " " + dadoAgregado.getDescritor().getId()
					+ " " + dadoAgregado.getNomeBD() + " " + dadoAgregado.isHashOk());
			// aberto como o editor de dado agregado o abre, "Dado Agregado > Assinatura"
			FabricaControle.getSingleton().setarVersao(dadoAgregado);
			IControleGerarRelatorios relatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
			relatorios.inicializarControleGerarRelatorio(dadoAgregado, PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(dadoAgregado));
			relatorios.carregarDadosCabecalhoRodape(dadoAgregado);
			System.out.println("ASSINATURA " + TransmitirEscrituracaoFilho.textos(relatorios.gerarRelatorioAssinaturaDadoAgregado().getTodasAsPaginas()));
			// Importing the same file again returns null; the test expects the AVISO line printed
			// just before "DE_NOVO null".
			System.out.println("DE_NOVO " + importar(args[0]));
			try {
				// A file signed by another CNPJ is expected to fail with a RuntimeException whose
				// message the test compares with MSG_ASSINATURA_INVALIDA_DADO_AGREGADO.
				System.out.println("OUTRO " + importar(args[1]));
			} catch (RuntimeException e) {
				System.out.println("OUTRO_RECUSADO " + e.getMessage());
			}
			System.out.println("EXISTENTES " + ControleDadoAgregado.getSingleton().getDadosAgregadosExistentes().size());
			// The version is set again before excluding because the imports in between go through
			// the same factory.
			FabricaControle.getSingleton().setarVersao(dadoAgregado);
			((IControleExcluirDadoAgregado) FabricaControle.getSingleton().getServico(IControleExcluirDadoAgregado.class))
					.excluirDadoAgregado(dadoAgregado);
			System.out.println("EXCLUIDO " + ControleDadoAgregado.getSingleton().getDadosAgregadosExistentes().size());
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

	private static DadoAgregado importar(String arquivo) throws Exception {
		IControleImportarDadoAgregado controle = (IControleImportarDadoAgregado) FabricaControle.getSingleton()
				.getServico(IControleImportarDadoAgregado.class);
		// Reuses the import interaction of ImportarEscrituracaoFilho, so its warnings land in the
		// output the test reads.
		return controle.importarDadoAgregado(new ImportarEscrituracaoFilho.Interacao(), arquivo, new NullMostrarProgresso());
	}
}
