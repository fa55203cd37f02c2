/*
 * Checks whether a bookkeeping entry has its .rqr requirement file, shows that file as a generated
 * report, tells whether the requirement step can be concluded because the file is signed, and
 * holds an exclusive lock on it. Subclasses write abrirRequerimento and call existeRequerimento
 * and visualizarRequerimento from it. isPossivelConcluirPassoRequerimento stores the path that
 * lockRequerimento opens, so it must run before a lock is taken.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.CompositeVisualizarAssinarExcluirRequerimento;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.LeitorXmlRequerimento;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Responsavel pelo abertuda do requerimento.
 * 
 */
public abstract class ControleAbrirRequerimento implements IControleAbrirRequerimento {

	/**
	 * Lock state kept between lockRequerimento(true) and lockRequerimento(false); all three are
	 * null before the first lock and after each unlock.
	 */
	private File arq = null;
	private FileLock bloq = null;
	private FileChannel canal = null;
	private String caminhoRequerimento;

	public boolean deveConterRequerimento(Escrituracao escrituracao) {
		return escrituracao.deveConterRequerimento();
	}

	public boolean existeRequerimento(Escrituracao escrituracao) {
		// Needs both the entity's own flag and the file on disk; ControleArquivos derives the .rqr
		// path from the bookkeeping file location.
		return escrituracao.contemRequerimento() && new Arquivo(ControleArquivos.getSingleton().getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".rqr")).exists();
	}

	public void visualizarRequerimento(PainelEditorEscrituracao editorEscrituracao) {
		System.out.println("Acionado o comando para visualização do requerimento após geração.");
		JasperPrint printRelatorioRequerimento;
		try {
			IControleGerarRelatorios controleRelatorioRequerimento = editorEscrituracao.getControleGerarRelatorios();
			String caminhoReq = ControleArquivos.getSingleton().getNomeArquivo(editorEscrituracao.getEntidadeDeArquivoImportado().getLocalizacaoArquivo(), ".rqr");

			// The report built from the .rqr file and the entity is shown in a viewer inside the
			// composite panel that replaces the editor's main area.
			IRelatorio relatorioRequerimento = controleRelatorioRequerimento.gerarRequerimento(caminhoReq, editorEscrituracao.getEntidadeDeArquivoImportado(), null);
			printRelatorioRequerimento = relatorioRequerimento.getTodasAsPaginas();
			PainelJasperPrintViewer painelViewerRelatorioRequerimento = new PainelJasperPrintViewer(printRelatorioRequerimento);

			CompositeVisualizarAssinarExcluirRequerimento painelVisualizarRequerimento = new CompositeVisualizarAssinarExcluirRequerimento(new JPanel(), 0, editorEscrituracao, painelViewerRelatorioRequerimento);
			editorEscrituracao.exibirComponenteNoPainelPrincipal(painelVisualizarRequerimento);
		} catch (Exception e) {
			// Any failure while generating or showing the report is wrapped and rethrown as a
			// requirement exception.
			throw FabricaExcecao.getExcecaoRequerimento("Visualização Requerimento falhou", e);
		}

	}

	public boolean isPossivelConcluirPassoRequerimento(Escrituracao escrituracao) {
		if (!escrituracao.contemRequerimento()) {
			return false;
		}
		String caminhoReq = ControleArquivos.getSingleton().getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".rqr");
		// Stored before the existence check, so lockRequerimento gets a path even when the file is
		// absent.
		caminhoRequerimento = caminhoReq;
		if (!new Arquivo(caminhoReq).exists()) {
			return false;
		}
		try {
			// Unreadable or malformed XML goes to the UI handler and counts as not concludable.
			return new LeitorXmlRequerimento(caminhoReq).isAssinado();
		} catch (ExcecaoManipulacaoXML | ExcecaoXMLMalFormado e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			return false;
		}
	}

	public void lockRequerimento(boolean bloqueiaArquivo) {
		try {

			if (bloqueiaArquivo) {
				if (arq == null) {
					arq = new File(caminhoRequerimento);
				}
				// Mode rws opens the file read-write with synchronous writes; the exclusive lock
				// spans the file's current length and waits until it is granted.
				canal = new RandomAccessFile(arq, "rws").getChannel();
				bloq = canal.lock(0L, canal.size(), false);
			} else {
				if (bloq != null) {
					// Nulling the fields afterwards makes the next lock rebuild arq from
					// caminhoRequerimento; when no lock is held this branch does nothing.
					bloq.release();
					canal.close();
					arq = null;
					canal = null;
					bloq = null;
				}
			}
		} catch (Exception e) {
			// Errors from locking or unlocking go to the handler and are not rethrown.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}
}
