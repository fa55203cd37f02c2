/*
 * Collects the external reference tables that validating a fiscal bookkeeping needs, in two
 * separate structures. A process-wide instance from getsingleton holds a map of tables, keyed by
 * table and package code, that is filled through inserir, read back with getLista and emptied with
 * limpar; inserir also records the UFs that use each generic-package table. Separately,
 * getListaTabelasSugeridas builds a fresh list by walking the descriptor's register ids and asking
 * the DAO how many records of each are stored. When a count is positive, it adds the global,
 * UF-specific or generic tables that the register type relies on, resolving each through
 * SistemaTabelas and skipping tables the list already contains.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoErroInternoSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabelasUtilizadasNaValidacao {
	/**
	 * Created lazily by getsingleton and shared by every caller that goes through it.
	 */
	private static TabelasUtilizadasNaValidacao singleton;
	/**
	 * Reassigned to a new list at the start of each getListaTabelasSugeridas call and appended to
	 * only by the insereTabela helpers, which run only inside that call after the list exists.
	 */
	private List<Tabela> listaTabelas = null;
	/**
	 * Set only inside getsingleton, so instances must come from there; a directly constructed
	 * instance has a null map. Each key is codTabela followed by codPacote with no separator, e.g.
	 * table "T1" in package "P2" gives "T1P2".
	 */
	private Map<String, DadosTabela> mapTabelas;

	/**
	 * Synchronized so that threads racing on the first call cannot each build an instance; the map
	 * is created in the same guarded block, so no caller sees the instance without it.
	 */
	public static synchronized TabelasUtilizadasNaValidacao getsingleton() {
		if (TabelasUtilizadasNaValidacao.singleton == null) {
			TabelasUtilizadasNaValidacao.singleton = new TabelasUtilizadasNaValidacao();
			TabelasUtilizadasNaValidacao.singleton.mapTabelas = new HashMap<String, DadosTabela>();
		}
		return TabelasUtilizadasNaValidacao.singleton;
	}

	/**
	 * Copies the map's values into a new ArrayList, so the caller can change the list without
	 * touching the map, though the DadosTabela objects are shared. Order follows HashMap
	 * iteration, not insertion.
	 */
	public List<DadosTabela> getLista() {
		return new ArrayList<>(this.mapTabelas.values());
	}
	
	/**
	 * Empties the map but keeps the singleton, and leaves listaTabelas untouched.
	 */
	public void limpar() {
		this.mapTabelas.clear();
	}
	
	/**
	 * Registers a table once per table and package pair, optionally noting a UF. The first call
	 * for a key resolves the Tabela through SistemaTabelas and stores it with an empty UF list.
	 * Later calls reuse that entry, so SistemaTabelas is consulted once per key.
	 */
	public void inserir(final String codTabela, final String codPacote, final String uf) {
		DadosTabela dadosTabela;
		final String key = codTabela + codPacote;
		if( !this.mapTabelas.containsKey(key)) {
			
			dadosTabela = new DadosTabela();
			dadosTabela.setTabela(SistemaTabelas.getTabela(codPacote, codTabela));
			// When the package has no such table, nothing is stored in the map, so a later call
			// with the same key queries SistemaTabelas again and throws again. The codes are
			// printed to standard output before the exception is thrown.
			if(dadosTabela.getTabela() == null){
				System.out.println(codPacote+""+codTabela);
				throw new ExcecaoErroInternoSistema("### FAVOR ANEXAR A EFD AO MANTIS ###\nErro ao tentar recuperar tabela: " + codPacote + " " + codTabela + " " + uf);
			}
			// Starts an empty UF list that the block below may fill.
			dadosTabela.setUfs(new ArrayList<String>());
			this.mapTabelas.put(key, dadosTabela);			
		} else {
			dadosTabela = this.mapTabelas.get(key);
		}
		// UFs are only tracked for tables of the generic package
		if(uf != null) {
			if(EnumPacotesTabelasExternas.Generico.getCod().equals(codPacote)){
				final List<String> ufs = dadosTabela.getUfs();
				// Skipping UFs already present keeps each UF once per table, in first-seen order;
				// a null uf adds nothing.
				if( !ufs.contains(uf)){
					ufs.add(uf);
				}
			}
		}
		
	}

	/**
	 * Builds the tables suggested for validating the given bookkeeping. Register ids come from the
	 * bookkeeping's descriptor, and for each id with a case below, the DAO counts stored records
	 * of that type. Only a positive count adds tables. The same list object is kept in
	 * listaTabelas and returned. Persistence and table-reading exceptions from the DAO propagate,
	 * ending the walk partway.
	 */
	public List<Tabela>
	getListaTabelasSugeridas(final EscrituracaoFiscal escrituracao,
							 final IRegistroDAO registroDAO)
			throws ExcecaoAcessoPersistencia,
				   ExcecaoLeituraTabelaExterna
	{

		this.listaTabelas = new ArrayList<>();
		// Overwritten in each case before it is read, so no value carries usefully between
		// registers.
		long qtd = 0;
		Tabela tabela = null;

		final DescritorEscrituracao descritor = escrituracao.getDescritor();
		List<String> listadosRegistrosDescritor = new ArrayList<>();
        // The descriptor's order decides which register first adds a shared table, and so that
        // table's position in the result.
        listadosRegistrosDescritor = descritor.getListaIdRegistros();

		// An id that matches no case falls through the switch with no query and adds nothing.
		for (String nomeRegistro : listadosRegistrosDescritor){
			switch (nomeRegistro){

				// Only counts records; no table depends on this register here.
				case "0002": {
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					break;
				}

				case "C112":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						tabela = SistemaTabelas.getTabela( EnumPacotesTabelasExternas.Global.getCod(),
								EnumTabelasExternas.UfSiglaNome.getCod());
					}
					break;

				// A positive count adds both the country and municipality tables.
				case "0150":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.Paises);
						insereTabelaGlobal(EnumTabelasExternas.Municipios);
					}
					break;

				case "0200":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.GeneroItemMercadoriaServico);
					}
					break;

				case "0206":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.Anp);
					}
					break;

				// Each of these registers relies only on the document-model table; the insert adds
				// it once however many of them have records.
				case "C114":
				case "D695":
				case "C300":
				case "C400":
				case "C700":
				case "D350":
				case "E113":
				case "E240":
				case "1105":
				case "1110":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.ModelosDocumentos);
					}
					break;

				// Needs the issuer indicator as well as the document models.
				case "C113":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.IndicadorEmitente);
						insereTabelaGlobal(EnumTabelasExternas.ModelosDocumentos);
					}
					break;

                // Each of these registers needs the UF code-and-name table.
                case "0015":
                case "C175":
                case "C791":
                case "D697":
                case "E200":
                    qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
                    if (qtd > 0){
                        insereTabelaGlobal(EnumTabelasExternas.UfSiglaNome);
                    }
                    break;

				case "C177":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.SeloControleIpi);
					}
					break;

				case "C178":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.ClasseEnquadramentoIpi);
					}
					break;

				// Counts records but adds no table for these registers.
				case "C330":
				case "1255":
				case "C880":
				case "C815":
				case "C430":
				case "B420":
				case "C480":
				case "C380":
				case "C185":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					break;

				// A positive count adds both the UF and municipality tables.
				case "0000":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.UfSiglaNome);
						insereTabelaGlobal(EnumTabelasExternas.Municipios);
					}
					break;

				case "C140":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.IndicadorEmitente);
					}
					break;

				// Item records need the PIS, COFINS, IPI and two ICMS situation tables plus CFOP,
				// each added in this call order unless already present.
				case "C170":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaCofins);
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaPis);
						insereTabelaGlobal(EnumTabelasExternas.EnquadramentoLegalIpi);
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaIpi);
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaIcmsA);
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaIcmsB);
						insereTabelaGlobal(EnumTabelasExternas.Cfop);
					}
					break;


                // Adds municipalities, the water, gas and communication consumption classes, the
                // energy consumption ranges and the document models.
                case "C600":
                    qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
                    if(qtd > 0) {
                        insereTabelaGlobal(EnumTabelasExternas.Municipios);
                        insereTabelaGlobal(EnumTabelasExternas.ClasseConsumoAguaCanalizada);
                        insereTabelaGlobal(EnumTabelasExternas.ClasseConsumoGasCanalizado);
                        insereTabelaGlobal(EnumTabelasExternas.ClasseConsumoServicosComunicacaoTelecomunicacao);
                        insereTabelaGlobal(EnumTabelasExternas.FaixaConsumoEnergiaEletrica);
                        insereTabelaGlobal(EnumTabelasExternas.ModelosDocumentos);
                    }
                    break;

				// Both registers need the partial-totaliser table.
				case "C420":
				case "D365":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.TotalizadorParcialReducaoZ);
					}
					break;

				case "C460":
				case "D400":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.CodigoSituacao);
						insereTabelaGlobal(EnumTabelasExternas.ModelosDocumentos);
					}
					break;

				case "C510":
				case "C610":
				case "D510":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.ClassificacaoItem);
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaIcmsA);
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaIcmsB);
						insereTabelaGlobal(EnumTabelasExternas.Cfop);
					}
					break;

				// Adds situation code, issuer indicator and document models for any of these three
				// registers.
				case "C100":
				case "C500":
				case "D500":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.CodigoSituacao);
						insereTabelaGlobal(EnumTabelasExternas.IndicadorEmitente);
						insereTabelaGlobal(EnumTabelasExternas.ModelosDocumentos);
					}
					break;

				case "D100":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.IndicadorEmitente);
						insereTabelaGlobal(EnumTabelasExternas.CodigoSituacao);
						insereTabelaGlobal(EnumTabelasExternas.ModelosDocumentos);
					}
					break;

				case "D180":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.IndicadorEmitente);
						insereTabelaGlobal(EnumTabelasExternas.UfSiglaNome);
						insereTabelaGlobal(EnumTabelasExternas.Municipios);
						insereTabelaGlobal(EnumTabelasExternas.ModelosDocumentos);
					}
					break;

				case "D300":
				case "D410":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaIcmsA);
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaIcmsB);
						insereTabelaGlobal(EnumTabelasExternas.Cfop);
						insereTabelaGlobal(EnumTabelasExternas.ModelosDocumentos);
					}
					break;

				// Each of these registers needs only the municipality table.
				case "D120":
				case "D130":
				case "D140":
				case "D150":
				case "D161":
				case "D170":
				case "D310":
				case "D370":
				case "D420":
				case "0100":
				case "C115":
				case "1400":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.Municipios);
					}
					break;

				case "D600":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.ClasseConsumoAguaCanalizada);
						insereTabelaGlobal(EnumTabelasExternas.ClasseConsumoGasCanalizado);
						insereTabelaGlobal(EnumTabelasExternas.ClasseConsumoServicosComunicacaoTelecomunicacao);
						insereTabelaGlobal(EnumTabelasExternas.FaixaConsumoEnergiaEletrica);
						insereTabelaGlobal(EnumTabelasExternas.Municipios);
						insereTabelaGlobal(EnumTabelasExternas.ModelosDocumentos);
					}
					break;

				// Each of these registers needs both ICMS situation tables and the CFOP table.
				case "C190":
				case "C320":
				case "C470":
				case "C490":
				case "C590":
				case "C690":
				case "C790":
				case "D190":
				case "D390":
				case "D590":
				case "D610":
				case "D690":
				case "D696":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaIcmsA);
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaIcmsB);
						insereTabelaGlobal(EnumTabelasExternas.Cfop);
					}
					break;

				// The table is looked up in the package named by the bookkeeping's UF through
				// Enum.valueOf, which throws IllegalArgumentException for a name that is not a
				// constant. A null result adds nothing here: this case has no generic-package
				// fallback.
				case "C197":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						tabela = SistemaTabelas.getTabela
								(
										EnumPacotesTabelasExternas.valueOf( escrituracao.getUf() ).getCod(),
										EnumTabelasExternas.AjusteBeneficioIncentivo.getCod()
								);
						if(tabela != null) {
							insereTabelaUf(escrituracao.getUf(), EnumTabelasExternas.AjusteBeneficioIncentivo.getCod());
						}
					}
					break;

				// Tries the UF's own package first and falls back to the generic package. For
				// example, if the bookkeeping's UF package has no such table, the generic one is
				// added instead.
				case "E111":
				case "1200":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						tabela = SistemaTabelas.getTabela
								(
										EnumPacotesTabelasExternas.valueOf( escrituracao.getUf() ).getCod(),
										EnumTabelasExternas.AjusteApuracaoDeducao.getCod()
								);
						if(tabela == null){
							insereTabelaGenerica(EnumTabelasExternas.AjusteApuracaoDeducao.getCod() );
						} else {
							insereTabelaUf(escrituracao.getUf(), EnumTabelasExternas.AjusteApuracaoDeducao.getCod());
						}
					}
					break;

				// Added only when the UF package has this table; otherwise nothing is added.
				case "E115":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						tabela = SistemaTabelas.getTabela
						(
								EnumPacotesTabelasExternas.valueOf( escrituracao.getUf() ).getCod(),
								EnumTabelasExternas.InformacoesAdicionaisApuracao.getCod()
						);
                        if(tabela != null) {
                            insereTabelaUf(escrituracao.getUf(), EnumTabelasExternas.InformacoesAdicionaisApuracao.getCod());
                        }
					}
					break;

				// Always adds the global obligations table, then the revenue table from the UF
				// package, or from the generic package when the UF has none.
				case "E116":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.ObrigacoesIcmsRecolher);

						tabela = SistemaTabelas.getTabela
								(
										EnumPacotesTabelasExternas.valueOf( escrituracao.getUf() ).getCod(),
										EnumTabelasExternas.ReceitaReferenteObrigacao.getCod()
								);
						if(tabela == null){
							insereTabelaGenerica(EnumTabelasExternas.ReceitaReferenteObrigacao.getCod() );
						} else {
							insereTabelaUf(escrituracao.getUf(), EnumTabelasExternas.ReceitaReferenteObrigacao.getCod());
						}
					}
					break;
				// The adjustment table is chosen from the UFs of the stored E200 records rather
				// than from the bookkeeping's UF, so several UFs can each add their own table.
				case "E220":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
							// each E200 record names the UF whose adjustment table is needed
							Iterable<Registro> registros = registroDAO.selecionarTodos( descritor.getMetadadosRegistro( "E200" ));
							for (final Registro registro : registros) {
								// Uppercasing lets a value such as "sp" match the same key and
								// enum name as "SP".
								final String uf = registro.getCampo("UF").getValor().toUpperCase();

								// A UF with no entry in the UFSiglaNome item map is skipped
								// without any table lookup.
								final List<IItemDataSourceComValidade> listaUfs = UFSiglaNome.getsingleton().getItens().get(uf.toUpperCase());
                                if (listaUfs != null) {
                                    tabela = SistemaTabelas.getTabela (
                                            EnumPacotesTabelasExternas.valueOf(uf).getCod(),
                                            EnumTabelasExternas.AjusteApuracaoDeducao.getCod());

                                    // UFs without their own table all fall back to the same
                                    // generic table, which the list holds only once.
                                    if(tabela == null) {
                                        insereTabelaGenerica( EnumTabelasExternas.AjusteApuracaoDeducao.getCod());
                                    } else {
                                        insereTabelaUf(uf, EnumTabelasExternas.AjusteApuracaoDeducao.getCod());
                                    }
                                }
							}
					}
					break;

				case "1100":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.TipoConhecimentoTransporte);
						insereTabelaGlobal(EnumTabelasExternas.Paises);
					}
					break;

				case "1500":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.CodigoSituacao);
						insereTabelaGlobal(EnumTabelasExternas.IndicadorEmitente);
						insereTabelaGlobal(EnumTabelasExternas.ModelosDocumentos);
					}
					break;

				// Mirrors the E220 case, but for the revenue table, and it first adds the global
				// obligations table.
				case "E250":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.ObrigacoesIcmsRecolher);

						Iterable<Registro> registros = registroDAO.selecionarTodos( descritor.getMetadadosRegistro( "E200" ));
						for (final Registro registro : registros) {
							final String uf = registro.getCampo("UF").getValor().toUpperCase();
							// A UF missing from the UFSiglaNome item map is skipped, as in the
							// E220 case.
							final List<IItemDataSourceComValidade> listaUfs = UFSiglaNome.getsingleton().getItens().get(uf.toUpperCase());
							if (listaUfs != null) {
								tabela = SistemaTabelas.getTabela (
										EnumPacotesTabelasExternas.valueOf(uf).getCod(),
										EnumTabelasExternas.ReceitaReferenteObrigacao.getCod());

								if(tabela == null) {
									insereTabelaGenerica(EnumTabelasExternas.ReceitaReferenteObrigacao.getCod());
								} else {
									insereTabelaUf(uf, EnumTabelasExternas.ReceitaReferenteObrigacao.getCod());
								}
							}
						}
					}
					break;

				case "E510":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.SituacaoTributariaIpi);
						insereTabelaGlobal(EnumTabelasExternas.Cfop);
					}
					break;

				case "E530":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						insereTabelaGlobal(EnumTabelasExternas.AjusteApuracaoIpi);
					}
					break;

				// Uses the bookkeeping's UF, falling back to the generic package when that UF has
				// no credit-usage table.
				case "1210":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					if (qtd > 0){
						tabela = SistemaTabelas.getTabela
								(
										EnumPacotesTabelasExternas.valueOf( escrituracao.getUf() ).getCod(),
										EnumTabelasExternas.TipoUtilizacaoCreditosFiscais.getCod()
								);

						if(tabela == null) {
							insereTabelaGenerica(EnumTabelasExternas.TipoUtilizacaoCreditosFiscais.getCod() );
						} else {
							insereTabelaUf(escrituracao.getUf(), EnumTabelasExternas.TipoUtilizacaoCreditosFiscais.getCod());
						}
					}
					break;

				// Counts records for these registers without adding any table.
				case "1390":
				case "1960":
				case "1970":
				case "B350":
				case "B500":
				case "B025":
				case "B035":
					qtd = registroDAO.selecionarQuantidade( descritor.getMetadadosRegistro( nomeRegistro ));
					break;
			}
		}

		// Each call assigns a new list to the field, so a list returned earlier is not changed by
		// later calls.
		return this.listaTabelas;

	}

	/**
	 * Takes the package from the enum constant itself rather than from a bookkeeping UF.
	 */
	private void insereTabelaGlobal (final EnumTabelasExternas tabelaEnum) {
		insereTabela(tabelaEnum.getPacote().getCod(), tabelaEnum.getCod());
	}

	/**
	 * Always targets the generic package, whatever UF led here.
	 */
	private void insereTabelaGenerica(final String codTabela){
		insereTabela(EnumPacotesTabelasExternas.Generico.getCod(), codTabela);
	}

	/**
	 * Converts the UF name to its package through Enum.valueOf, so the name must match a constant
	 * exactly.
	 */
	private void insereTabelaUf(final String uf, final String codTabela) {
		insereTabela(EnumPacotesTabelasExternas.valueOf( uf ).getCod(), codTabela);
	}

	/**
	 * Resolves the table again even when the caller already fetched it, then appends it unless the
	 * list contains an equal one by equals. If SistemaTabelas returns null, null is appended once,
	 * because ArrayList.contains accepts null.
	 */
	private void insereTabela(final String codPacote, final String codTabela){
		Tabela tabela = null;
		tabela = SistemaTabelas.getTabela( codPacote, codTabela);
		if(!this.listaTabelas.contains(tabela)){
			this.listaTabelas.add( tabela );
		}
	}



}
