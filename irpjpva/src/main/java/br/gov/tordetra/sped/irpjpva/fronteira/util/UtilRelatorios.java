/*
 * Report helpers for the front end. They tag the JasperReports viewer toolbar widgets with fixed
 * component names, fill an entity's numbered column titles from field metadata by reflection,
 * check for a receipt file next to an escrituracao, and produce the printed receipt. Failures in
 * preencherTitulos and gerarRecibo are passed to exception handlers rather than thrown, so callers
 * carry on with partial titles or a null print.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.util;

import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JasperViewerCustomizado;
import br.gov.tordetra.comum.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.IEntidadeColunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.jcs.utils.timing.SleepUtil;

public class UtilRelatorios {

	/**
	 * Walks the viewer's component tree by fixed positions: the first child, then its second
	 * child, then first children until a JRViewer is reached. The JRViewer's first child is
	 * treated as the toolbar. The tree must have that shape, or a cast or index error is thrown.
	 * After the first toolbar item, every combo box gets the zoom name and every text field the
	 * go-to name, so duplicates share one name. After invalidate, the thread sleeps at least 100
	 * ms.
	 */
	public static void initSynth(JasperViewer jv) {
		// Vai até o JRViewer
		// primeira camada
		JComponent comp = (JComponent) jv.getComponent(0);

		// segunda camada
		comp = (JComponent) comp.getComponent(1);

		// terceira camada
		while (!(comp instanceof JRViewer)) {
			comp = (JComponent) comp.getComponent(0);
		}

		comp = (JComponent) comp.getComponent(0);
		comp.setName("tlbToolBar_JRViewer");

		Component[] c = comp.getComponents();

		// Estabelece um nome ao botão de salvar
		c[0].setName("btnSave_JRViewer");

		for (int i = 1; i < c.length; i++) {
			if (c[i] instanceof JComboBox) {
				c[i].setName("cmbZoom_JRViewer");
			} 
			else if (c[i] instanceof JTextField) {
				c[i].setName("txtGoTo_JRViewer");
			}
		}

		jv.invalidate();

		SleepUtil.sleepAtLeast(100);
	}

	/**
	 * Same walk and naming as the JasperViewer overload, applied to the customised viewer type.
	 */
	public static void initSynth(JasperViewerCustomizado jv) {
		// Vai até o JRViewer
		// primeira camada
		JComponent comp = (JComponent) jv.getComponent(0);

		// segunda camada
		comp = (JComponent) comp.getComponent(1);

		// terceira camada
		while (!(comp instanceof JRViewer)) {
			comp = (JComponent) comp.getComponent(0);
		}

		comp = (JComponent) comp.getComponent(0);
		comp.setName("tlbToolBar_JRViewer");

		Component[] c = comp.getComponents();

		// Estabelece um nome ao botão de salvar
		c[0].setName("btnSave_JRViewer");

		for (int i = 1; i < c.length; i++) {
			if (c[i] instanceof JComboBox) {
				c[i].setName("cmbZoom_JRViewer");
			} 
			else if (c[i] instanceof JTextField) {
				c[i].setName("txtGoTo_JRViewer");
			}
		}

		jv.invalidate();

		SleepUtil.sleepAtLeast(100);
	}

	/**
	 * Calls setTituloColuna1, setTituloColuna2 and so on on the entity, passing each field's label
	 * and skipping the REG field. For fields REG, X, Y it calls setTituloColuna1 with X's label
	 * and setTituloColuna2 with Y's.
	 */
	public static void preencherTitulos(IEntidadeColunas registro,
			MetadadosRegistro m) {

		List<MetadadosCampo> l = m.getMetadadosCampos();
		Class[] paramString = new Class[1];
		paramString[0] = String.class;

		int i = 1;
		for (MetadadosCampo mc : l) {
			if (mc.getId().equals("REG"))
				continue;
			try {
				// getDeclaredMethod finds only setters declared on the entity's own class, not
				// inherited ones. A missing setter is reported, and because i is not incremented,
				// the next field is tried with the same number.
				Method method = registro.getClass().getDeclaredMethod(
						"setTituloColuna" + i, paramString);
				method.invoke(registro, mc.getRotulo());
				i++;
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}

	}

	public static boolean existeArqRecibo(Escrituracao escrituracao) {
		ControleArquivos controleArquivos = new ControleArquivos();
		// The receipt is looked for under the name ControleArquivos derives from the
		// escrituracao's file location and the .REC extension. Only the file's existence is
		// checked, not its content.
		String nomeArquivoRecibo = controleArquivos
				.getNomeArquivo(
						escrituracao.getLocalizacaoArquivo(),
						".REC");
		File arquivoRecibo = new File(nomeArquivoRecibo);

		if (arquivoRecibo != null && arquivoRecibo.exists()) {
			return true;
		}

		return false;
	}

	/**
	 * Recovers the receipt for the controller's escrituracao, builds the transmission receipt
	 * report and returns all its pages. Any exception is shown through the front-end handler and
	 * null is returned, so callers must check for null.
	 */
	public static JasperPrint gerarRecibo(IControleGerarRelatorios controleGerarRelatorio) {
		JasperPrint jasperPrintRecibo = null;  
		ReciboEMulta recibo = null;
		IRelatorio relatorioRecibo = null;

		try {
			recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(
							controleGerarRelatorio.getEscrituracao());

			relatorioRecibo = controleGerarRelatorio.gerarRelatorioReciboTransmissao(recibo);

			jasperPrintRecibo = relatorioRecibo.getTodasAsPaginas();
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		return jasperPrintRecibo;
	}
}
