package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import java.nio.file.Files;
import java.nio.file.Path;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.edicao.util.UtilEdicao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

/**
 * Processo filho do CopiaSegurancaTest, na pasta de trabalho do teste: parte o núcleo como o PgdApp
 * (InicializacaoSistema.iniciarPVA) e importa o arquivo dado pelo controle da AcaoImportarEscrituracao. Job A4: abre a
 * escrituração como o editor (ControleAbrirEscrituracao: campos adicionais do I020/I510 no descritor; UtilEdicao.abrirEdicao
 * com a configuração de IoC da edição), muda o nome de uma conta do I050 e lê de novo numa edição reaberta. Job A13: a
 * cópia de segurança pelo controle da ActionGerarCopiaDeSeguranca, a exclusão (AcaoExcluirEscrituracao) e a restauração
 * (AcaoRestaurarCopiaSegurancaEscrituracao) da cópia; e a restauração de um arquivo que não é cópia. Linhas na saída padrão.
 */
public class CopiaSegurancaFilho {

	public static void main(String[] args) throws Exception {
		int codigo = 0;
		try {
			InicializacaoSistema.getSingleton().iniciarPVA();
			InteracaoCopia interacao = new InteracaoCopia();
			IControleImportarEscrituracao importar = (IControleImportarEscrituracao) FabricaControle.getSingleton()
					.getServico(IControleImportarEscrituracao.class);
			Escrituracao escrituracao = importar.importarEscrituracao(args[0], interacao, new NullMostrarProgresso(), 0, 0,
					new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor());

			// Job A4: abrir e editar.
			ControleObterDescritor.getSingleton().criarCamposAdicionaisNoDescritor(escrituracao.getNomeBD(),
					PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(escrituracao), escrituracao.getDescritor(),
					false, false);
			System.out.println("CAMPOS_ADICIONAIS I155=" + escrituracao.getDescritor().getMetadadosRegistro("I155").getMetadadosCampos().size());
			editarConta(escrituracao, "CAIXA GERAL");
			System.out.println("REABERTA " + lerConta(escrituracao));

			// Job A13: cópia, exclusão, restauração.
			FabricaControle.getSingleton().setarVersao(escrituracao);
			IControleCopiaSegurancaEscrituracao copia = (IControleCopiaSegurancaEscrituracao) FabricaControle.getSingleton()
					.getServico(IControleCopiaSegurancaEscrituracao.class);
			String arquivoCopia = args[1] + "/copia.sped";
			System.out.println("COPIA " + copia.criarCopiaSeguranca(escrituracao, arquivoCopia, new NullMostrarProgresso(), interacao)
					+ " " + Files.size(Path.of(arquivoCopia)));
			((IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class))
					.excluirEscrituracao(escrituracao, interacao);
			System.out.println("EXCLUIDA total=" + ControleEscrituracao.getSingleton().getEscrituracoesExistentes().size());
			try {
				copia.verificarCopiaSeguranca(args[0]);
				System.out.println("ARQUIVO_TEXTO aceito");
			} catch (RuntimeException e) {
				System.out.println("ARQUIVO_TEXTO recusado");
			}
			copia.verificarCopiaSeguranca(arquivoCopia);
			Escrituracao daCopia = copia.obterEscrituracao(arquivoCopia);
			copia.restaurarCopiaSeguranca(daCopia, arquivoCopia, args[1], new NullMostrarProgresso(), interacao, 100, 100);
			for (Escrituracao e : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
				System.out.println("RESTAURADA " + e.getCnpj() + " estado=" + e.getEstado() + " conta=" + lerConta(e));
			}
		} catch (Throwable t) {
			t.printStackTrace(System.out);
			System.out.println("FALHA " + t);
			codigo = 2;
		} finally {
			System.out.flush();
			try {
				InicializacaoSistema.getSingleton().encerrarPVA();
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		System.exit(codigo);
	}

	/** O que o formulário do I050 grava ao salvar o nome da conta analítica. */
	private static void editarConta(Escrituracao escrituracao, String nome) throws Exception {
		EdicaoEscrituracao edicao = UtilEdicao.abrirEdicao(escrituracao, null);
		try {
			IRegistroDAO dao = edicao.getPersistencia().getRegistroDAO();
			Registro conta = contaAnalitica(dao, escrituracao);
			dao.atualizarCampo(conta, "CTA", nome);
		} finally {
			edicao.fechar();
		}
	}

	private static String lerConta(Escrituracao escrituracao) throws Exception {
		EdicaoEscrituracao edicao = UtilEdicao.abrirEdicao(escrituracao, null);
		try {
			return contaAnalitica(edicao.getPersistencia().getRegistroDAO(), escrituracao).getCampo("CTA").getValor();
		} finally {
			edicao.fechar();
		}
	}

	private static Registro contaAnalitica(IRegistroDAO dao, Escrituracao escrituracao) throws Exception {
		IIteradorRegistro contas = dao.selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("I050"));
		try {
			for (Registro conta : contas) {
				if ("A".equals(conta.getCampo("IND_CTA").getValor())) {
					return conta;
				}
			}
			throw new IllegalStateException("sem conta analítica");
		} finally {
			contas.fechar();
		}
	}

	/** A interação da importação, que também responde à cópia de segurança. */
	static class InteracaoCopia extends ImportarEscrituracaoFilho.Interacao implements IInteracaoCopiaDeSeguranca {
		@Override
		public void atualizarArvore(Escrituracao escrituracao) {
			System.out.println("ARVORE " + escrituracao.getCnpj());
		}
	}
}
