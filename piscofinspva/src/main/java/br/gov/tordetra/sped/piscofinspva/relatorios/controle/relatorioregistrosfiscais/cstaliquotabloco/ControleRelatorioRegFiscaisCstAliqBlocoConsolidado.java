/*
 * Builds the consolidated PIS/COFINS report of fiscal records grouped by CST, rate and block.
 * gerarRelatorio works out the regime text from registers 0000 and 0110, picks the outer template
 * by layout and fills the header parameters. It then calls gerarDadosRelatorio, which for
 * descriptors from 4000 assembles optional SQL complements and fills temporary tables through a
 * fixed series of inserts. gerarDadosRelatorio then runs one search query and maps each row into a
 * RegistrosFiscaisCstAliqBloco. The rows are wrapped in DataSourceRegFiscaisCstAliqBloco; no rows
 * or a persistence failure gives null instead of a report.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.cstaliquotabloco;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.piscofinspva.relatorios.visualizarregistrosfiscais.entidade.RegistrosFiscaisCstAliqBloco;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperReport;

public class ControleRelatorioRegFiscaisCstAliqBlocoConsolidado extends ControleRelatorioRegFiscaisCstAliqBloco {

	/**
	 * The escrituracao supplies the descriptor that drives regime, template and query choice;
	 * persistencia and controleGerar are the same objects handed to the superclass constructor.
	 */
	private Escrituracao escrituracao;
	private IPersistencia persistencia;
	private IControleGerarRelatorio controleGerar;
        /**
         * Default regime text, kept when the descriptor id is below 4000, when IND_REG_CUM is
         * empty, or when it holds code 9.
         */
        private static final String DETALHADA_COMPETENCIA = "Escrituração detalhada pelo regime de competência";

	public ControleRelatorioRegFiscaisCstAliqBlocoConsolidado(Escrituracao escrituracao, IPersistencia persistencia,
			IControleGerarRelatorio controleGerarRelatorio) {
		super(persistencia, controleGerarRelatorio);
		this.escrituracao = escrituracao;
		this.persistencia = persistencia;
		this.controleGerar = controleGerarRelatorio;
	}

	/**
	 * Returns null both when the query yields no rows and after TratadorExcecao has handled an
	 * ExcecaoAcessoPersistencia, so a null result alone doesn't tell the caller which case
	 * occurred.
	 */
	public IRelatorio gerarRelatorio() {
		// Taken before the try so that setRegime and setTitulo below act on the header/footer
		// object supplied by controleGerar.
		ParametroCabecalhoRodape parametros = controleGerar.getParametroCabecalhoRodape();
                
		try {
                    
                    String regime = DETALHADA_COMPETENCIA;
                    // The descriptor id must be numeric text; a non-numeric id throws
                    // NumberFormatException, which the catch below does not handle.
                    int idDescritor = Integer.parseInt(escrituracao.getDescritor().getId());
                    
                    // Only descriptors from 4000 read registers 0000 and 0110; below that
                    // threshold the regime stays the detailed competence text.
                    if (idDescritor >= 4000) {
                        
                        // An empty parameter list means no filter, so the first stored 0110 and
                        // 0000 records are used.
                        Registro reg0110 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
                                escrituracao.getDescritor().getMetadadosRegistro("0110"), new ArrayList<ParametroCampoValor>());
                        Registro reg0000 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
                                escrituracao.getDescritor().getMetadadosRegistro("0000"), new ArrayList<ParametroCampoValor>());
                        
                        // IND_ATIV equal to "3" takes precedence over any IND_REG_CUM value; the
                        // emptiness check runs first so equals is only reached for a filled value.
                        if (!Campo.verificaVazio(reg0000.getCampo("IND_ATIV").getValor()) && reg0000.getCampo("IND_ATIV").getValor().equals("3")) {
                            regime = "Escrituração de BLOCO I - Pessoas Jurí\u00addicas Referidas nos §§ 6º, 8º e 9º do art. " +
                                    "3º da Lei nº 9.718, de 1998";
                        } else if (Campo.verificaVazio(reg0110.getCampo("IND_REG_CUM").getValor())) {
                            regime = DETALHADA_COMPETENCIA;
                        } else {
                            // Maps IND_REG_CUM codes: 1 gives consolidated cash regime, 2
                            // consolidated competence, 9 detailed competence, and any other number
                            // an empty regime string; e.g. "2" gives "Escrituração consolidada
                            // pelo regime de competência". A non-numeric value throws
                            // NumberFormatException.
                            switch (Integer.parseInt(reg0110.getCampo("IND_REG_CUM").getValor())) {
                                case 1:
                                    regime = "Escrituração consolidada pelo regime de caixa";
                                    break;
                                case 2:
                                    regime = "Escrituração consolidada pelo regime de competência";
                                    break;
                                case 9:
                                    regime = DETALHADA_COMPETENCIA;
                                    break;
                                default:
                                    regime = "";
                                    break;
                            }
                        }
                    }
                    
                    // A separate comparison from idDescritor: it compares the enum descriptor id
                    // against DESCRITOR_4001 to choose the layout III template.
                    boolean LEIAUTE_3_OU_MAIOR = escrituracao.getEnumXmlDescritorEscrituracao().
                            getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_4001.getIdDescritor();                   
                    parametros.setRegime(regime);
                              
                    // The same sub-report design serves every layout; only the outer template
                    // varies with LEIAUTE_3_OU_MAIOR.
                    JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_REGISTROS_FISCAIS_CST_ALIQ_BLOCO_3001_V1_CONSOLIDADO.getRelatorio();
                    
                    JasperReport template = LEIAUTE_3_OU_MAIOR ? EnumRelatorios.TEMPLATE_FISCAIS_LEIAUTE_III.getRelatorio() : 
                        EnumRelatorios.TEMPLATE_FISCAIS.getRelatorio();
                    parametros.setTitulo(EnumRelatoriosTitulosExibido.REGISTROS_FISCAIS_CST_ALIQ_BLOCO_CONSOLIDADO);
                    ParametrosRelatorio par = new ParametrosRelatorio(parametros);
                    
			// The detail design is registered under the name "subReport" in the parameters passed
			// to the Relatorio.
			par.adicionarSubRelatorio("subReport", desenhoRelatorio);

			ArrayList<RegistrosFiscaisCstAliqBloco> dadosRelatorio = new ArrayList<RegistrosFiscaisCstAliqBloco>();

			dadosRelatorio = gerarDadosRelatorio(idDescritor);

			// An empty list yields no report, so a Relatorio is only built when at least one row
			// was mapped.
			if (dadosRelatorio.size() == 0)
				return null;
			else
				return new Relatorio(new DataSourceRegFiscaisCstAliqBloco(dadosRelatorio), template, par);
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return null;
	}

	/**
	 * Runs the data query for the given descriptor id and converts every returned row, closing the
	 * iterator even if conversion throws.
	 */
	private ArrayList<RegistrosFiscaisCstAliqBloco> gerarDadosRelatorio(int idDescritor) throws ExcecaoAcessoPersistencia {
		// Called with false before any insert or query in this method.
		super.criaOuExcluiTabelasTemporarias(false);

		ArrayList<RegistrosFiscaisCstAliqBloco> dadosRelatorio = new ArrayList<RegistrosFiscaisCstAliqBloco>();
		ArrayList<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		//Para leiaute 3, pegar dados dos registros I100, C175, C870 e C880.
		IIteradorRegistro registros = null;
                // Descriptors below 4000 run this layout 001 query with an empty parameter list
                // and skip the temporary table inserts.
                String queryName = EnumQueries.buscarRegistrosFiscaisConsolidadoEstabelecimentoCstAliqBlocoConsolidado_leiaute001.name();
                
                // The SQL complements are gated by descriptor id: I100 from 4004, C175 from 4006,
                // C870/C880 from 4007; a complement not fetched stays an empty string. For id
                // 4005, only the I100 complement is fetched and the other two are empty.
                if (idDescritor >= 4000) {               
                    
                    String complementoC175 = "";
                    String complementoC870C880 = "";
                    String complementoI100 = "";
                    
                    String paramI100 = "RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_I100_CST_ALIQ_BLOCO_CONSOLIDADO";
                    String paramC175 = "RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_C175_CST_ALIQ_BLOCO_CONSOLIDADO";
                    String paramC870C880 = "RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_C870_C880_CST_ALIQ_BLOCO_CONSOLIDADO";
                    if (idDescritor >= 4004) {
                        // getSql is called while parametros is still empty, because the parameters
                        // are only added further down.
                        complementoI100 = persistencia.getRegistroDAO().getSql(paramI100, parametros);
                    }
                    if (idDescritor >= 4006) {
                        complementoC175 = persistencia.getRegistroDAO().getSql(paramC175, parametros);                       
                    }
                    if (idDescritor >= 4007) {
                        complementoC870C880 = persistencia.getRegistroDAO().getSql(paramC870C880, parametros);
                    }
                    
                    queryName = EnumQueries.buscarRegistrosFiscaisConsolidadoEstabelecimentoCstAliqBlocoConsolidado.name();
                                      
                    // All five parameters are always added for descriptors from 4000, with empty
                    // complements when not fetched; CNPJ_D010 and CNPJ_C010 are passed as empty
                    // strings.
                    parametros.add(new ParametroCampoValor(paramI100, complementoI100));
                    parametros.add(new ParametroCampoValor(paramC175, complementoC175));
                    parametros.add(new ParametroCampoValor(paramC870C880, complementoC870C880));
                    parametros.add(new ParametroCampoValor("CNPJ_D010", ""));
                    parametros.add(new ParametroCampoValor("CNPJ_C010", ""));
                    
                    // These inserts run in this fixed order with the same parameter list and all
                    // finish before executarPesquisa is called below.
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC181.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC185.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC381.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC385.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC481.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC485.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC491.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC495.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC601.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC605.name(), parametros);                  
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaD201.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaD205.name(), parametros); 
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaD601.name(), parametros);
                    persistencia.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaD605.name(), parametros);                                  
                }
                
                // The search receives the same parametros list: five entries for descriptors from
                // 4000, none otherwise.
                registros = persistencia.getRegistroDAO().executarPesquisa(queryName, parametros);

		// The finally block closes the iterator whether the loop ends normally or with an
		// exception.
		try {
			for (Registro registro : registros) {
				RegistrosFiscaisCstAliqBloco rfcab = new RegistrosFiscaisCstAliqBloco();
				rfcab.setCnpjEstabelecimento(registro.getCampo("cnpjEstabelecimento").toString());
				// Null text from cst or registro becomes a single space.
				rfcab.setCst(registro.getCampo("cst").toString() == null ? " " : registro.getCampo("cst").toString());
				rfcab.setNomeRegistro(registro.getCampo("registro").toString() == null ? " " : registro.getCampo("registro").toString());
                                
                                try {
                                    
                                    // Amounts are set with 2 decimal places only when isNumeric
                                    // accepts the raw value; otherwise the setter is skipped and
                                    // the entity keeps its existing value.
                                    if (ControleRelatorioRegFiscaisCstAliqBloco.isNumeric(registro.getCampo("valorTotaldoBem").getValor()))
                                        rfcab.setValorTotaldoBem(registro.getCampo("valorTotaldoBem").getBigDecimal(2));
                                    if (ControleRelatorioRegFiscaisCstAliqBloco.isNumeric(registro.getCampo("baseCalculoPISPASEP").getValor()))
                                        rfcab.setBaseCalculoPISPASEP(registro.getCampo("baseCalculoPISPASEP").getBigDecimal(2));
                                    if (ControleRelatorioRegFiscaisCstAliqBloco.isNumeric(registro.getCampo("baseCalculoCOFINS").getValor()))
                                        rfcab.setBaseCalculoCOFINS(registro.getCampo("baseCalculoCOFINS").getBigDecimal(2));
                                    
                                    // Rates use 4 decimal places formatted by
                                    // UtilString.formataBigDecimal when numeric, while non-numeric
                                    // rate text is stored as it came from the query.
                                    String aliqCofins = registro.getCampo("aliquotaCOFINS").getValor();                        
                                    rfcab.setAliquotaCofins(ControleRelatorioRegFiscaisCstAliqBloco.isNumeric(aliqCofins) 
                                            ? UtilString.formataBigDecimal(registro.getCampo("aliquotaCOFINS").getBigDecimal(4),4) : aliqCofins);
                                    String aliqPis = registro.getCampo("aliquotaPIS").getValor();
                                    rfcab.setAliquotaPis(ControleRelatorioRegFiscaisCstAliqBloco.isNumeric(aliqPis) 
                                            ? UtilString.formataBigDecimal(registro.getCampo("aliquotaPIS").getBigDecimal(4),4) : aliqPis);
                                    
                                    if (ControleRelatorioRegFiscaisCstAliqBloco.isNumeric(registro.getCampo("valorPISPASEP").getValor()))
                                        rfcab.setValorPISPASEP(registro.getCampo("valorPISPASEP").getBigDecimal(2));
                                    if (ControleRelatorioRegFiscaisCstAliqBloco.isNumeric(registro.getCampo("valorCOFINS").getValor()))                   
                                        rfcab.setValorCOFINS(registro.getCampo("valorCOFINS").getBigDecimal(2));
                                    
                                } catch (NumberFormatException e) {
					LoggerSistema.getLogger().log(Level.WARNING, e.getMessage(), e);
                                        dadosRelatorio.add(rfcab);
                                        continue;
				}

				dadosRelatorio.add(rfcab);
			}
		} finally {
			registros.fechar();
		}

		return dadosRelatorio;
	}
}
