/*
 * Builds a Swing panel that shows the validation-pending report for a bookkeeping file. Without an
 * edit controller it shows a standalone report read from persistence; with one it shows a report
 * tied to the editor tree. The constructor stores its inputs and calls init. init computes
 * erroImportacao, puts a version footer into a session and places the report panel returned by a
 * facade inside painelPrincipal. fechar later reuses erroImportacao to decide whether to close the
 * persistence, and both init and fechar convert persistence access failures through
 * FabricaExcecao.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorpendencias;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.relatoriopendencias.SelecaoErroRelatorioValidacaoListener;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.irpjpva.validador.resultado.EnumCabecalhoRelatorioPendencias;
import br.gov.tordetra.sped.irpjpva.validador.resultado.relatorio.datasource.DataSourceRelatorioPendenciasCabecalho;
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

	private static final long serialVersionUID = -6689538333887646718L;
	
	protected EnumResultadoValidacao resultadoValidacao ;
	protected IControleEditarEscrituracao controleEditarEscrituracao;
	protected Escrituracao entidadeDeArquivoImportado;
	protected IPersistencia persistencia;
	
	private JPanel painelPrincipal;
	/**
	 * Set by init and read again by fechar, so it ties how the report was built to whether this
	 * panel closes the persistence.
	 */
	boolean erroImportacao;
	
	protected PainelVisualizarRelatorioResultadoValidacao painelVisualizarRelatorioResultadoValidacao;
	
	public PainelEditorPendencias(EnumResultadoValidacao resultadoValidacao, IControleEditarEscrituracao controleEditarEscrituracao, Escrituracao entidadeDeArquivoImportado, IPersistencia persistencia) 
	{		
		this.resultadoValidacao = resultadoValidacao;
		this.controleEditarEscrituracao = controleEditarEscrituracao;
		this.entidadeDeArquivoImportado = entidadeDeArquivoImportado;
		this.persistencia = persistencia;

		init();
	}
	
	public void init()
	{
		setLayout(new GridBagLayout());
		
		// True only when there is no edit controller and the result is none of ADVERTENCIA,
		// SUCESSO or ADVERTENCIA_IMPORTACAO. For example, a null controller with SUCESSO gives
		// false, and a non-null controller always gives false.
		erroImportacao = controleEditarEscrituracao == null && resultadoValidacao != EnumResultadoValidacao.ADVERTENCIA && resultadoValidacao != EnumResultadoValidacao.SUCESSO && resultadoValidacao != EnumResultadoValidacao.ADVERTENCIA_IMPORTACAO;
		
		// The same constraints are reused for the report inside painelPrincipal, so both the outer
		// cell and the inner cell fill all available space.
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
		
		try{
			// A null controller means there is no editing session, so a new session is created and
			// the report is built only from persistence.
			if(controleEditarEscrituracao == null){
				SessaoVep sessao = new SessaoVep();
				// The footer text is stored under the key TEXTO_RODAPE_RELATORIO and takes its
				// descriptor id and version from the imported entity.
				sessao.putObjetoNaSessao("TEXTO_RODAPE_RELATORIO", String.format("Versões - PVA: %s / Descritor: %s.%s / Java: %s (%s bits) / SO: %s (%s bits)", 
						new Object[] { 
							VersaoAplicativo.getVersaoProduto(), 
							entidadeDeArquivoImportado.getDescritor().getId(), 
							entidadeDeArquivoImportado.getDescritor().getVersao(), 
							System.getProperty("java.version"), 
							VariaveisAmbiente.getArquiteturaJvm(),
							System.getProperty("os.name"), 
							VariaveisAmbiente.getArquiteturaSistOperacional()} ));							
									
				// ADVERTENCIA_IMPORTACAO passes the result enum itself. Every other result passes
				// the erroImportacao boolean, which selects a different facade overload.
				if(resultadoValidacao == EnumResultadoValidacao.ADVERTENCIA_IMPORTACAO){
					painelVisualizarRelatorioResultadoValidacao = FachadaVepModuloValidador.getRelatorioValidacao(persistencia, entidadeDeArquivoImportado.getDescritor(),  
							null, null, resultadoValidacao, false, sessao);
				}else{
					painelVisualizarRelatorioResultadoValidacao = FachadaVepModuloValidador.getRelatorioValidacao(persistencia, entidadeDeArquivoImportado.getDescritor(),  
						null, null, erroImportacao, false, sessao);
				}
				painelPrincipal.add(painelVisualizarRelatorioResultadoValidacao, gbc_painelPrincipal );
				painelPrincipal.validate();
				
			}else{			
				EdicaoEscrituracao edicaoEscrituracao = controleEditarEscrituracao.getEdicaoEscrituracao();
				ArvoreEdicao arvoreEscrituracao = controleEditarEscrituracao.getArvoreEdicao();			
				// getResourceAsStream returns null if this classpath resource is absent, and that
				// null would be handed to the facade.
				InputStream isConfigFabricaObjetosEdicao = getClass().getResourceAsStream("/configuracoes/configuracoes-ioc-edicao.xml");
				// The editor's own session is reused, so the footer is set where the integrated
				// report will read it.
				SessaoVep sessao = edicaoEscrituracao.getSessao(); 
								
				sessao.putObjetoNaSessao("TEXTO_RODAPE_RELATORIO", String.format("Versões - PVA: %s / Descritor: %s.%s / Java: %s (%s bits) / SO: %s (%s bits)", 
						new Object[] { 
							VersaoAplicativo.getVersaoProduto(), 
							edicaoEscrituracao.getDescritor().getId(), 
							edicaoEscrituracao.getDescritor().getVersao(), 
							System.getProperty("java.version"), 
							VariaveisAmbiente.getArquiteturaJvm(),
							System.getProperty("os.name"), 
							VariaveisAmbiente.getArquiteturaSistOperacional()} ));	
				
				// The footer above uses the editor's descriptor, while this call takes the
				// descriptor from the imported entity.
				painelVisualizarRelatorioResultadoValidacao = FachadaVepModuloEdicao.getRelatorioValidacaoIntegradoComEdicao(arvoreEscrituracao, 
						edicaoEscrituracao, 
						entidadeDeArquivoImportado.getDescritor(),
						TratadorExcecaoFronteira.getSingleton(), 
						new SelecaoErroRelatorioValidacaoListener(), 
						sessao,
						EnumCabecalhoRelatorioPendencias.RELATORIO_CABECALHO.getRelatorio(), 
						new DataSourceRelatorioPendenciasCabecalho(entidadeDeArquivoImportado), 
						isConfigFabricaObjetosEdicao, false);
				
				painelPrincipal.add(painelVisualizarRelatorioResultadoValidacao, gbc_painelPrincipal );
				painelPrincipal.validate();
			}
		}catch(ExcecaoAcessoPersistencia e)
		{
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}		
	}
		
	public void exibirMensagemResultadoValidacao()
	{
		// Works only after init has assigned the report panel; otherwise this dereferences null.
		painelVisualizarRelatorioResultadoValidacao.exibirMensagemResultadoValidacao();
	}
	
	public Escrituracao getEntidadeDeArquivoImportado()
	{
		return entidadeDeArquivoImportado;
	}
			
	public JPanel getPainelPrincipal() {
		return painelPrincipal;
	}
		
	/**
	 * Closes the persistence only when this panel is responsible for it. After an import error it
	 * closes it if non-null; otherwise it closes it only when no editor is still open for the same
	 * escrituracao, so a shared persistence is not closed under an open editor. The instanceof
	 * test also rules out a null entity.
	 */
	public void fechar()
	{
		try 
		{
			if (erroImportacao)
			{				
				if (persistencia != null)
				{
					persistencia.fecharPersistencia();
				}
			}
			else if (entidadeDeArquivoImportado instanceof Escrituracao)
			{ 
				Escrituracao escrituracao = (Escrituracao) entidadeDeArquivoImportado;
				if(!ControleFronteira.getSingleton().isEditorEscrituracaoAberto(escrituracao))
				{									
					persistencia.fecharPersistencia();				
				}					
			}
		}catch(ExcecaoAcessoPersistencia e)
		{
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}		
	}
}
