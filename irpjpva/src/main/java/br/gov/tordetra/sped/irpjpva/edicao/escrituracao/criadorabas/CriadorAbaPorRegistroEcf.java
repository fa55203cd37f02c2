/*
 * Builds the tabs for a register and extends the inherited tab creation in two ways. getAbas first
 * clears "RegPerApur" from the session and then builds the tabs with the inherited method. If tabs
 * were created and the escrituração is in edit state, it runs the transport formula collection in
 * executarTransportes behind a wait dialog. Each tabular panel gets a table whose header tooltip
 * shows the total of the hovered column. That only happens for columns listed in colunasSomaveis
 * for the register id, a map filled once by the constructor.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util.DadosUtils;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CriadorAbaPorRegistroEcf extends CriadorAbaPorRegistro {

	/**
	 * Maps a register id to the model column indexes whose header tooltip shows a sum; every list
	 * is fixed-size, from Arrays.asList.
	 */
	private HashMap<String, List<Integer>> colunasSomaveis = new HashMap<>();
	
	/**
	 * Mensagem para a janela aguarde de execução dos tranportes de dados
	 */
	private static final String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";

	
	/**
	 * Método responsável pela criação das abas do registro passado por parâmetro
	 * 
	 * @param configuracaoAbas Bean com os parâmetros para a construção da(s) aba(s).
	 * @return {@link List<Aba>} Lista de abas criadas. 
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		//Registro pai do registro principal
		//é removido a sessão para não exibir na
		//tela de seleção se o registro anterior 
		//a ele foi sucesso ou não
		sessao.putObjetoNaSessao("RegPerApur", null);

		// Delegates the actual tab construction to the inherited three-argument getAbas, asking
		// for plain Aba instances.
		List<Aba> abas = getAbas(configuracaoAbas, registroPai, Aba.class);
		
		// A null or empty list skips transport collection entirely and is returned unchanged.
		if (abas != null && abas.size() > 0) {
			try {
				
				// Expects an Escrituracao object in the session; its state decides whether
				// transports run.
				final Escrituracao escrituracao = sessao.getObjetoNaSessao(Escrituracao.class);
				EnumEstadoEscrituracao estado = escrituracao.getEstado();
				
				// Transports run only while the escrituração is EM_EDICAO; in any other state the
				// tabs are returned without collection.
				if (EnumEstadoEscrituracao.EM_EDICAO == estado) {
					MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
				
					//Inclusão de registro pai de registro dinâmico do mesmo período para coleta de transportes.
					if(registroPai == null && metadadosRegistro.getNivel() == 2){ 
						// A level-2 register opened with no parent gets the first stored register
						// of its parent type, selected with an empty filter list, so the collector
						// has a parent id.
						registroPai =  
								this.persistencia.getRegistroDAO().selecionarPrimeiroRegistro
									(metadadosRegistro.getMetadadosRegistroPai(), 
											Arrays.asList(new FiltroCampoValorComparador [] {})
									); 
					}
					
					// Passes the same constant used as the @Aguarde identificador on
					// executarTransportes, with the metadata and parent register as that method's
					// arguments, so the work runs under a wait window the user can interrupt.
					UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
							AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this, 
							metadadosRegistro, registroPai);
				}
			} catch (ExcecaoProcessoInterrompido e) {
				// An interruption is handed to the exception handler; the already built tabs are
				// still returned.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		return abas;
	}	

	/**
	 * Each entry lists the model column indexes of that register that can be summed; register ids
	 * absent from the map get no totals.
	 */
	public CriadorAbaPorRegistroEcf() {
		// For example, hovering model column 5 of an X300 table sums that column, while column 4
		// clears the tooltip.
		colunasSomaveis.put("X300", Arrays.asList(3,5,9,10,11,12));
		colunasSomaveis.put("X310", Arrays.asList(2));
		colunasSomaveis.put("X320", Arrays.asList(3,5,8,9,10,11));
		colunasSomaveis.put("X330", Arrays.asList(2));
		colunasSomaveis.put("X430", Arrays.asList(1,2,3,4,5,6));
		colunasSomaveis.put("X450", Arrays.asList(1,2,3,4,5,6,7,8));
		colunasSomaveis.put("Y520", Arrays.asList(4));
		colunasSomaveis.put("Y540", Arrays.asList(1));
		colunasSomaveis.put("Y550", Arrays.asList(2));
		colunasSomaveis.put("Y560", Arrays.asList(2,3));
		colunasSomaveis.put("Y570", Arrays.asList(4,5,6));
		colunasSomaveis.put("Y580", Arrays.asList(3));
		colunasSomaveis.put("Y600", Arrays.asList(11,12,13,14,15));
		colunasSomaveis.put("Y611", Arrays.asList(5,6,7,8,9));
		colunasSomaveis.put("Y612", Arrays.asList(3,4,5));
		colunasSomaveis.put("Y620", Arrays.asList(5,6,9));
		colunasSomaveis.put("Y630", Arrays.asList(3));
		colunasSomaveis.put("Y640", Arrays.asList(2,4));
		colunasSomaveis.put("Y650", Arrays.asList(1));
		colunasSomaveis.put("Y665", Arrays.asList(2,4,6));
		colunasSomaveis.put("Y682", Arrays.asList(1));
		colunasSomaveis.put("Y710", Arrays.asList(1));

	}
	


	

	/**
	 * Método responsável pela criação da aba.
	 * Inserção da somatória de algumas colunas.
	 * 
	 * @param metadadosRegistro {@link MetadadosRegistro}
	 * @param modelRegistro {@link TableModelRegistro}
	 * @param modoEdicao {@link boolean} Indica se o painel é exibido em modo de edição
	 * @param configuracaoAbas
	 * 
	 * @return {@link PainelExibirRegistrosTabular}
	 */	
	protected PainelExibirRegistrosTabular getPainelExibirRegistrosTabular(
			final MetadadosRegistro metadadosRegistro, 
			final TableModelRegistro modelRegistro, 
			final boolean modoEdicao, 
			final ConfiguracaoAba configuracaoAbas) {

	    return new PainelExibirRegistrosTabular (metadadosRegistro, 
	    		modelRegistro, 
	    		this.fabricaObjetos, 
	    		modoEdicao, 
	    		true, 
	    		configuracaoAbas.getPropriedadesRegistro() ) {
	    	
	    		private static final long serialVersionUID = 6952110892592623841L;
	    			    		
				// The table is created lazily on first call and cached in tabelaRegistros, so the
				// header listener below is registered only once.
				public JTabelaRegistro getTabelaRegistros() {
					if (tabelaRegistros == null) {
						tabelaRegistros = new JTabelaRegistro(metadadosRegistro, tratadorExcecao, scrpaneTabela) {
			    		private static final long serialVersionUID = 7678918290132667661L;

			    			{
			    				// Instance initializer of the anonymous table: every mouse move
			    				// over the header recomputes the total for the column under the
			    				// pointer.
			    				this.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			    		            @Override public void mouseMoved(MouseEvent e) {
			    		                int index = columnModel.getColumnIndexAtX(e.getPoint().x);
			    		                // Converts the view column to the model index, because
			    		                // columns may be reordered on screen while colunasSomaveis
			    		                // holds model indexes.
			    		                int realIndex = columnModel.getColumn(index).getModelIndex();
			    		                somarColuna(realIndex);
			    		             }
			    		        });
			    			}			    			

							private void somarColuna(int coluna) {
								// Only columns listed for this register id get a total; any other
								// column clears the tooltip.
								if (colunasSomaveis.get(metadadosRegistro.getId()).contains(coluna) ) {
									BigDecimal total = BigDecimal.ZERO;
									String indicador = ""; 
									// Y665 pairs each value column with an indicator column right
									// after it, and "D" makes that row's value count as negative.
									boolean contemIndicador = metadadosRegistro.getId().equals("Y665") ;
									for(int i = 0; i < this.getRowCount();i++){
									    // Iterates over the rows the table currently shows,
									    // mapping each view row to its model row, and parses the
									    // cell text with DadosUtils.converterNumero.
									    BigDecimal valor  = DadosUtils.converterNumero(this.getModel().getValueAt(convertRowIndexToModel(i), coluna).toString());
									    if (contemIndicador) {
									    	indicador = this.getModel().getValueAt(convertRowIndexToModel(i), coluna + 1).toString();
									    	if (indicador.equals("D")) {
									    		valor = valor.negate();										
									    	} 
									    }
									    total = total.add(valor);
									}
									
									// With an indicator the sign becomes a suffix. For example,
									// rows 100 (C) and 250 (D) give -150, shown as 150.00 with "
									// (D)". A zero or positive total gets " (C)".
									if (contemIndicador) {
							    		if (total.compareTo(BigDecimal.ZERO) < 0) {
							    			total = total.abs();
							    			indicador = " (D)";
							    		} else {
							    			indicador = " (C)";
							    		}
							    			
							    	} else {
							    		indicador = "";
							    	}
									
								    // Formats with grouping every three digits and two decimals,
								    // using the default locale's separators.
								    DecimalFormat df = new DecimalFormat("#,###,##0.00");
								    String strTotal = "Total: " + df.format(total) + indicador;
								    this.getTableHeader().setToolTipText(strTotal);
								} else {
									this.getTableHeader().setToolTipText(null);
								}
							}

							public void acao() {							
							    linha2ClicksOuEnter();
								
							}
						
						}; //Fim do override for JTabelaRegistro
					
					}

					// Returns the cached table, created on the first call.
					return tabelaRegistros;	    		    			
				}
				
	    	};
	}
	
	/**
	 * Método que executa o coletor dos transportes nas abas dos dados
	 * Anotação que informa que esse método executa um processo longo e que o
	 * usuário deve ter a opção de interromper caso deseje
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COLETAR_FORMULAS_TRANSPORTE, identificador = AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
	public void executarTransportes(MetadadosRegistro metadadosRegistro, Registro reg) {

		try {
			// The collector is looked up from the control factory on each call rather than held in
			// a field.
			IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton()
					.getServico(IControleColetarFormulas.class);

			// Runs the transport and enabling formulas, including referenced ones, with no period,
			// keyed by the given register's id.
			coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, null, reg.getId());
		} catch (InterpretadorFormulaException e) {
			// A formula interpretation error is only shown to the user and not rethrown, so tab
			// creation goes on.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage());
		} catch (NumberFormatException e) {
			// Every other listed failure is wrapped as a system error and rethrown as an unchecked
			// exception.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ParseException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

}
