/*
 * Shows the validation pending-issues report for an imported file inside a panel that stretches to
 * fill its space. The constructor stores its four arguments and then calls init, which picks one
 * of two reports. With no edit controller it asks the validator module for a plain report.
 * Otherwise it asks the edition module for a report tied to the controller's edit tree, editing
 * object and session. init also sets erroImportacao, which fechar later reads to decide whether to
 * close the persistence at once or only when no escrituracao editor remains open.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorpendencias;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatoriopendencias.SelecaoErroRelatorioValidacaoListener;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.resultado.EnumCabecalhoRelatorioPendencias;
import br.gov.tordetra.sped.contabilpva.validador.resultado.relatorio.datasource.DataSourceRelatorioPendenciasCabecalho;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.FachadaVepModuloEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;

import javax.swing.JPanel;

public class PainelEditorPendencias extends JPanel {

	protected EnumResultadoValidacao resultadoValidacao;

	protected IControleEditarEscrituracao controleEditarEscrituracao;

	protected EntidadeDeArquivoImportado entidadeDeArquivoImportado;

	protected IPersistencia persistencia;

	private JPanel painelPrincipal;

	/**
	 * True only when there is no edit controller and the result is neither ADVERTENCIA nor
	 * SUCESSO; computed in init and read by fechar.
	 */
	boolean erroImportacao;
	
	/**
	 * Assigned by init in either branch; exibirMensagemResultadoValidacao delegates to it.
	 */
	protected PainelVisualizarRelatorioResultadoValidacao painelVisualizarRelatorioResultadoValidacao;

	public PainelEditorPendencias(EnumResultadoValidacao resultadoValidacao, IControleEditarEscrituracao controleEditarEscrituracao, EntidadeDeArquivoImportado entidadeDeArquivoImportado, IPersistencia persistencia) {
		super();
		this.resultadoValidacao = resultadoValidacao;
		this.controleEditarEscrituracao = controleEditarEscrituracao;
		this.entidadeDeArquivoImportado = entidadeDeArquivoImportado;
		this.persistencia = persistencia;
		// init runs last, so it sees all four fields already assigned.
		init();
	}

	public void init() {
		setLayout(new GridBagLayout());
		// O controleEditarEscrituracao deve ser nulo se ocorrer uma excecao de importacao e ainda nao 
		// houver sido validado.
		erroImportacao = controleEditarEscrituracao == null && resultadoValidacao != EnumResultadoValidacao.ADVERTENCIA && resultadoValidacao != EnumResultadoValidacao.SUCESSO;
		// The same constraints (cell 0,0, weight 1, fill BOTH) are used both for the inner panel
		// and for the report added to it, so both grow to fill all available space.
		GridBagConstraints gbc_painelPrincipal = new GridBagConstraints();
		gbc_painelPrincipal.insets = new Insets(0, 0, 0, 0);
		gbc_painelPrincipal.gridx = 0;
		gbc_painelPrincipal.gridy = 0;
		gbc_painelPrincipal.weightx = 1;
		gbc_painelPrincipal.weighty = 1;
		gbc_painelPrincipal.fill = GridBagConstraints.BOTH;

		painelPrincipal = new JPanel();
		painelPrincipal.setLayout(new GridBagLayout());
		add(painelPrincipal, gbc_painelPrincipal);

		try {
			if (controleEditarEscrituracao == null) {
				// Without an edit controller, only the persistence and the descriptor of the
				// imported entity feed the report, and erroImportacao is passed through as
				// computed above.
				painelVisualizarRelatorioResultadoValidacao = FachadaVepModuloValidador.getRelatorioValidacao(persistencia, entidadeDeArquivoImportado.getDescritor(), null, null, erroImportacao, false);
				painelPrincipal.add(painelVisualizarRelatorioResultadoValidacao, gbc_painelPrincipal);
				painelPrincipal.validate();
			} else {
				EdicaoEscrituracao edicaoEscrituracao = controleEditarEscrituracao.getEdicaoEscrituracao();
				ArvoreEdicao arvoreEscrituracao = controleEditarEscrituracao.getArvoreEdicao();
				SessaoVep sessao = edicaoEscrituracao.getSessao();
				// Read from the classpath as a stream and handed to the edition facade below.
				InputStream isConfigFabricaObjetosEdicao = getClass().getResourceAsStream("/configuracoes/configuracoes-ioc-edicao.xml");

				// The integrated report also receives the exception handler singleton, a new
				// error-selection listener, and a header report whose data source is built from
				// the imported entity.
				painelVisualizarRelatorioResultadoValidacao = FachadaVepModuloEdicao.getRelatorioValidacaoIntegradoComEdicao(
						arvoreEscrituracao,
						edicaoEscrituracao, 
						entidadeDeArquivoImportado.getDescritor(), 
						TratadorExcecaoFronteira.getSingleton(), 
						new SelecaoErroRelatorioValidacaoListener(),
						sessao,
						EnumCabecalhoRelatorioPendencias.RELATORIO_CABECALHO.getRelatorio(),
						new DataSourceRelatorioPendenciasCabecalho(entidadeDeArquivoImportado),
						isConfigFabricaObjetosEdicao,
						false); 

				painelPrincipal.add(painelVisualizarRelatorioResultadoValidacao, gbc_painelPrincipal);
				painelPrincipal.validate();
			}

		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence access failures are rethrown as the factory's database-access exception;
			// because init declares no checked exceptions, that exception is unchecked.
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	public void exibirMensagemResultadoValidacao() {
		painelVisualizarRelatorioResultadoValidacao.exibirMensagemResultadoValidacao();
	}

	public EntidadeDeArquivoImportado getEntidadeDeArquivoImportado() {
		return entidadeDeArquivoImportado;
	}

	public JPanel getPainelPrincipal() {
		return painelPrincipal;
	}


	public void fechar() {
		PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(entidadeDeArquivoImportado);
		try {
			// After an import error, the persistence is closed if present and the method returns
			// at once, without checking for an open editor.
			if (erroImportacao) {
				if (persistencia != null) {
					persistencia.fecharPersistencia();
				}
				return;
			}
			
			// For an Escrituracao, the persistence stays open while the frontier controller still
			// reports an open editor for it; other entity types are not closed here.
			if (entidadeDeArquivoImportado instanceof Escrituracao) {
				Escrituracao escrituracao = (Escrituracao) entidadeDeArquivoImportado;
				if (!ControleFronteira.getSingleton().isEditorEscrituracaoAberto(escrituracao)) {
					persistencia.fecharPersistencia();
				}
			}

		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

}
