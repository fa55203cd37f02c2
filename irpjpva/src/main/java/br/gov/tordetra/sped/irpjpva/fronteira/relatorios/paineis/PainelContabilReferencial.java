package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.demonscontabil.PainelFiltroPeriodos;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public abstract class PainelContabilReferencial extends PainelFiltroPeriodos {

	/**
	 * Painel para geração dos relatórios contábeis.
	 * Este painel traz uma combo para filtragem do conteúdo das contas analíticas.
	 */
	private static final long serialVersionUID = -4264148655468639507L;

	@Inject
	protected IPersistencia persistencia;
	/**
	 * This holds the last search filter; btnReloadClick uses it to evict from the cache, so it is
	 * null until the first view.
	 */
	protected PeriodoApuracaoFiltro periodoPesquisa = null;
	/**
	 * This is overwritten by subclass constructors; a null value turns off caching of generated
	 * reports.
	 */
	protected String identificadorUnico = "";
	
	/*
	 * Informa o tipo de relatório para ser gerado
	 */
     protected abstract EnumRelatoriosTitulosExibidoV1 getEnumRelatorio();

     /*
      * Obtem o objeto relatório a ser utilizado por este painel
      */
     protected abstract Relatorio getRelatorio() throws ExcecaoBanco, ExcecaoAcessoPersistencia;	

	/**
	 * Chamado pelo {@link PainelContabil}
	 * @param controle
	 */
	public PainelContabilReferencial(IControleGerarRelatorios controle, String regPeriodo) {
		super(controle, regPeriodo);
	}
	/**
	 * Chamado por {@link PainelReferencial} 
	 * @param controle
	 */
	public PainelContabilReferencial(IControleGerarRelatorios controle, String[] arrPeriodo) {
		super(controle, arrPeriodo);
	}
	
	protected JPanel getPnlComboPeriodo() {
		// This is built once; later calls return the same panel, so the layout changes below take
		// effect only on the first call.
		if (pnlPeriodos == null) {

			lblPeriodo = new JLabel();
			lblPeriodo.setText("Selecione o período:");
			lblPeriodo.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));

			Box linha1 = Box.createHorizontalBox();
			linha1.add(lblPeriodo);
			linha1.add(Box.createHorizontalStrut(10));
			linha1.add(getComboPeriodo());

			JPanel panel1 = new JPanel(new BorderLayout());
			panel1.add(linha1);

			// Controle de quais contas analiticas serão apresentadas na visualização
			JLabel label = new JLabel("Apresentação das contas analíticas:");
			label.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));

			Box linha2 = Box.createHorizontalBox();
			linha2.add(label);
			linha2.add(Box.createHorizontalStrut(10));
			linha2.add(getComboContasAnaliticas());

			JPanel panel2 = new JPanel(new BorderLayout());
			panel2.add(linha2);

			// Botão para geração do relatório
			Box box = Box.createVerticalBox();
			box.add(panel1);
			box.add(Box.createVerticalStrut(5));
			box.add(panel2);
			box.add(Box.createVerticalStrut(5));
			btnVisualizar = getBtnVisualizar();
			btnVisualizar.setAlignmentX(Component.CENTER_ALIGNMENT);
			box.add(btnVisualizar);

			// container
			pnlPeriodos = new JPanel();
			// pnlPeriodos keeps JPanel's default FlowLayout, so the BorderLayout.NORTH constraint
			// has no effect on placement.
			pnlPeriodos.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			pnlPeriodos.setMinimumSize(new Dimension(100, 100));
			pnlPeriodos.add(box, BorderLayout.NORTH);

		}
		return pnlPeriodos;
	}

	protected JComboBox comboContasAnaliticas;
	protected JComboBox getComboContasAnaliticas() {
		// The item order defines the index used as part of the cache key; reordering or inserting
		// items invalidates the meaning of cached entries.
		if (comboContasAnaliticas == null) {
			comboContasAnaliticas = new JComboBox();
			comboContasAnaliticas.addItem("Apresentar todas");
			comboContasAnaliticas.addItem("Ocultar todas");
			comboContasAnaliticas.addItem("Não apresentar contas com saldo zero");
		}
		return comboContasAnaliticas;
	}

	/**
	 * Não faz nada neste painel.
	 */
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
	}

	/**
	 * Adiciona um dialogo de progresso para estes relatórios. 
	 */
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// A new dialog is created on each call, titled with the report title.
		return new DialogoProgressoRelatorio(getEnumRelatorio().getTitulo());
	}

    /**
     * Ao clicar no botao para atualizar o relatório este método
     * apaga o relatório do cache e solicita sua regeneração 
     * pelo método {@link #btnVisualizarClick()}
     * 
     */
	@Override
	protected void btnReloadClick() {
		// Eviction uses the filter from the last view; before any view it is null, and the combo
		// index is not passed.
		getEnumRelatorio().limparRelatorioCache(periodoPesquisa, identificadorUnico);
		btnVisualizarClick();
	}

}
