/*
 * Builds a Jasper report of fiscal records grouped by CST, rate and block for chosen
 * establishments of a bookkeeping file. criarRelatorio first recreates fourteen MyISAM work
 * tables. For each establishment it then calls buscarRegistrosFiscaisConsolidadoEstabelecimento.
 * For descriptor ids from 4000 up, that method fills those tables with inserts and runs the
 * layout-3 query; below 4000 it runs the layout-1 query alone. Each returned row becomes a
 * RegistrosFiscaisCstAliqBloco, and the list, a regime text from records 0000 and 0110, and
 * header/footer parameters from the injected IControleGerarRelatorio feed the Relatorio. The
 * shared state is the persistence object and the work tables it keeps between calls.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.cstaliquotabloco;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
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

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

public class ControleRelatorioRegFiscaisCstAliqBloco {    
    /**
     * Source of the DAO used for every query and of the raw SQL command runner used for the work
     * tables.
     */
    protected IPersistencia persistenciaEscrituracao;
    /**
     * Prefix for dropping a work table; the register code is appended with no space, so C185 gives
     * drop table if exists tabC185.
     */
    private final String apagaTabela = "drop table if exists tab";
    /**
     * Supplies the header and footer parameters that criarRelatorio fills with the regime and the
     * title.
     */
    private IControleGerarRelatorio controleGerar;

    public ControleRelatorioRegFiscaisCstAliqBloco( IPersistencia persistenciaEscrituracao, IControleGerarRelatorio controleGerarRelatorio) {        
        this.persistenciaEscrituracao = persistenciaEscrituracao;
        this.controleGerar = controleGerarRelatorio;
    }
    
     /**
      * Selects every 0140 record of the file; the empty parameter list means no filter is applied.
      */
     public IIteradorRegistro buscarEstabelecimentos( Escrituracao escrituracao ) throws ExcecaoAcessoPersistencia {
        return persistenciaEscrituracao.getRegistroDAO().selecionar(escrituracao.getDescritor().getMetadadosRegistro("0140"), new ArrayList() );
    }        
    
    /**
     * Returns the consolidated rows for one establishment CNPJ. The descriptor id picks the path:
     * from 4000 up, the work tables are filled first and the layout-3 query runs; below it, only
     * the layout-1 query runs, with just the ESTABELECIMENTO parameter.
     */
    public IIteradorRegistro buscarRegistrosFiscaisConsolidadoEstabelecimento( String estabelecimento, Escrituracao escrituracao ) throws ExcecaoAcessoPersistencia {                

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("ESTABELECIMENTO", estabelecimento));

        // Optional SQL fragments stay empty unless the descriptor id is high enough, so older
        // layouts still pass the placeholders, with blank text.
        String complementoC175 = "";
        String complementoC870C880 = "";
        String complementoI100 = "";

        String paramI100 = "RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_I100_CST_ALIQ_BLOCO";
        String paramC175 = "RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_C175_CST_ALIQ_BLOCO";
        String paramC870C880 = "RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_C870_C880_CST_ALIQ_BLOCO";

        // Throws NumberFormatException if the descriptor id is not an integer.
        int idDescritor = Integer.parseInt( escrituracao.getDescritor().getId());

        // Thresholds are cumulative: id 4005 renders only the I100 fragment, 4006 adds C175, and
        // 4007 or more renders all three.
        if( idDescritor >= 4000){
            if( idDescritor >= 4004){
                // getSql renders a named fragment with the parameters present so far, which at
                // this point is only ESTABELECIMENTO.
                complementoI100 =  persistenciaEscrituracao.getRegistroDAO().getSql(paramI100, parametros );
            }
            if( idDescritor >= 4006){
                complementoC175 =  persistenciaEscrituracao.getRegistroDAO().getSql(paramC175, parametros );
            }
            if( idDescritor >= 4007){
                complementoC870C880 =  persistenciaEscrituracao.getRegistroDAO().getSql(paramC870C880, parametros );
            }
            // Fragments are passed under their own names so the insert and search queries can
            // refer to them. The CNPJ filters are built inline, with the value escaped because it
            // is concatenated into a quoted literal.
            parametros.add(new ParametroCampoValor( paramC175, complementoC175 ) );
            parametros.add(new ParametroCampoValor( paramC870C880, complementoC870C880 ) );
            parametros.add(new ParametroCampoValor( paramI100, complementoI100) );
            parametros.add(new ParametroCampoValor("CNPJ_D010", "AND reg_d010.cnpj ='"+escaparLiteralSql(estabelecimento)+"'") );
            parametros.add(new ParametroCampoValor("CNPJ_C010", "AND reg_c010.cnpj ='"+escaparLiteralSql(estabelecimento)+"'") );

            // The fourteen inserts target the tables created by criaOuExcluiTabelasTemporarias, so
            // those tables must already exist, which criarRelatorio ensures by creating them
            // first. They run before the final search for this establishment.
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC181.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC185.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC381.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC385.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC481.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC485.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC491.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC495.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC601.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaC605.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaD201.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaD205.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaD601.name(), parametros);
            persistenciaEscrituracao.getRegistroDAO().executarAlteracao(EnumQueries.inserirRegistrosTabelaTemporariaD605.name(), parametros);
            // Result rows are read with the 0140 metadata although they come from the layout-3
            // consolidation query.
            return persistenciaEscrituracao.getRegistroDAO().executarPesquisa(escrituracao.getDescritor().getMetadadosRegistro("0140") , EnumQueries.buscarRegistrosFiscaisEstabelecimentoCstAliqBloco_Leiaute003.name() , parametros);

        }else{
            return persistenciaEscrituracao.getRegistroDAO().executarPesquisa(escrituracao.getDescritor().getMetadadosRegistro("0140") , EnumQueries.buscarRegistrosFiscaisEstabelecimentoCstAliqBloco_Leiaute001.name() , parametros);
        }            
    }

    // Escapa barras invertidas e aspas simples para uso dentro de um literal SQL entre aspas.
    private static String escaparLiteralSql(String valor) {
        // A null value stays null, so string concatenation would put the text null between the
        // quotes of the CNPJ filter.
        if (valor == null) {
            return null;
        }
        // Example: a'b becomes a''b, and a\b becomes a\\b.
        return valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Creates the work tables, gathers rows for each selected establishment and returns a
     * Relatorio, or null when no establishment yields any row.
     */
    public IRelatorio criarRelatorio( List<String> estabelecimentosSelecionados, Escrituracao escrituracao) throws FileNotFoundException, JRException, ExcecaoAcessoPersistencia {
        // Drops and recreates the work tables so the report starts from empty tables before any
        // insert.
        criaOuExcluiTabelasTemporarias(false);
        ParametroCabecalhoRodape parametros = controleGerar.getParametroCabecalhoRodape();
        JasperReport relatorioJasper;
        // This layout test compares the enum id against DESCRITOR_4001; it selects the sub-report,
        // the outer template and whether the regime text is computed.
        boolean leiaute3OuMaior = escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor()  >=  EnumXmlDescritorEscrituracao.DESCRITOR_4001.getIdDescritor();
        if( leiaute3OuMaior ){
            relatorioJasper = EnumRelatorios.RELATORIO_REGISTROS_FISCAIS_CST_ALIQ_BLOCO_3001_V1.getRelatorio();
        }else{
            relatorioJasper = EnumRelatorios.RELATORIO_REGISTROS_FISCAIS_CST_ALIQ_BLOCO_3001_V1_CONSOLIDADO.getRelatorio();
        }

        List<RegistrosFiscaisCstAliqBloco> listaRFC = new ArrayList<RegistrosFiscaisCstAliqBloco>();

        for(String estab : estabelecimentosSelecionados) {
            // Each selected entry must have at least 14 characters. Its first 14 are used as the
            // CNPJ filter, while the whole text is stored as the establishment name.
            IIteradorRegistro registrosEstabelecimentos = buscarRegistrosFiscaisConsolidadoEstabelecimento(estab.substring(0, 14), escrituracao);
            try {                          
                for (Registro registro : registrosEstabelecimentos) {
                    RegistrosFiscaisCstAliqBloco rfcab = new RegistrosFiscaisCstAliqBloco();

                    rfcab.setNomeEstabelecimento(estab);
                    rfcab.setCnpjEstabelecimento(registro.getCampo("cnpjEstabelecimento").toString());
                    // A null text from the field becomes a single space.
                    rfcab.setCst(registro.getCampo("cst").toString() == null ? " " : registro.getCampo("cst").toString());
                    rfcab.setNomeRegistro(registro.getCampo("registro").toString() == null ? " " : registro.getCampo("registro").toString());
                    // Numeric fields are set only when isNumeric accepts their text: amounts at
                    // scale 2, rates at scale 4 and formatted. A rate that is not numeric is kept
                    // as its raw text instead.
                    try {

                    if (isNumeric(registro.getCampo("valorTotaldoBem").getValor()) ){rfcab.setValorTotaldoBem(registro.getCampo("valorTotaldoBem").getBigDecimal(2));}
                    if (isNumeric(registro.getCampo("baseCalculoPISPASEP").getValor()) ){rfcab.setBaseCalculoPISPASEP(registro.getCampo("baseCalculoPISPASEP").getBigDecimal(2));}
                    if (isNumeric(registro.getCampo("baseCalculoCOFINS").getValor()) ){rfcab.setBaseCalculoCOFINS(registro.getCampo("baseCalculoCOFINS").getBigDecimal(2));}

                    String aliqCofins = registro.getCampo("aliquotaCOFINS").getValor();
                    rfcab.setAliquotaCofins(isNumeric(aliqCofins) ? UtilString.formataBigDecimal(registro.getCampo("aliquotaCOFINS").getBigDecimal(4), 4) : aliqCofins);

                    String aliqPis = registro.getCampo("aliquotaPIS").getValor();
                    rfcab.setAliquotaPis(isNumeric(aliqPis) ? UtilString.formataBigDecimal(registro.getCampo("aliquotaPIS").getBigDecimal(4), 4) : aliqPis);

                    if (isNumeric(registro.getCampo("valorPISPASEP").getValor()))  {rfcab.setValorPISPASEP(registro.getCampo("valorPISPASEP").getBigDecimal(2));}
                    if (isNumeric(registro.getCampo("valorCOFINS").getValor()) ){rfcab.setValorCOFINS(registro.getCampo("valorCOFINS").getBigDecimal(2));}

                    } catch (NumberFormatException e) {
                        // A failed conversion is logged, and the row is still kept with whatever
                        // fields were set before the failure. The continue skips the add below, so
                        // the row is not added twice.
                        LoggerSistema.getLogger().log(Level.WARNING, e.getMessage(), e);
                        listaRFC.add(rfcab);
                        continue;
                    }
                    listaRFC.add(rfcab);
                }
            } finally {
                // Closes the iterator even when mapping throws, before the next establishment's
                // query runs.
                if (registrosEstabelecimentos != null) {
                    registrosEstabelecimentos.fechar();
                }
            }
        }
        // The regime stays empty for layouts below DESCRITOR_4001.
        String regime = "";
        if(leiaute3OuMaior){
            // Assumes records 0110 and 0000 both exist; only the first of each is read.
            Registro reg0110 = persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("0110"), new ArrayList<ParametroCampoValor>());
            Registro reg0000 = persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("0000"), new ArrayList<ParametroCampoValor>());
            // IND_ATIV equal to 3 takes precedence over the 0110 indicator.
            if( !Campo.verificaVazio( reg0000.getCampo("IND_ATIV").getValor()) &&  reg0000.getCampo("IND_ATIV").getValor().equals("3")){
                regime = "Escrituração de BLOCO I - Pessoas Jurí\u00addicas Referidas nos §§ 6º, 8º e 9º do art. 3º da Lei nº 9.718, de 1998";
            } else if( Campo.verificaVazio( reg0110.getCampo("IND_REG_CUM").getValor())){
                regime = "Escrituração detalhada pelo regime de competência";
            } else{
                // Codes 1, 2 and 9 map to text, any other number gives an empty regime, and a
                // non-numeric value throws NumberFormatException.
                switch( Integer.parseInt( reg0110.getCampo("IND_REG_CUM").getValor()) ){
                    case 1:
                        regime = "Escrituração consolidada pelo regime de caixa";
                        break;
                    case 2:
                        regime = "Escrituração consolidada pelo regime de competência";
                        break;
                    case 9:
                        regime = "Escrituração detalhada pelo regime de competência";
                        break;
                    default:
                        regime = "";
                        break;
                }
            }
        }
        
        parametros.setRegime(regime);

        // With no rows, nothing is built and the caller gets null.
        if( listaRFC.size() != 0 ){
            DataSourceRegFiscaisCstAliqBloco dsListaRFCAB = new DataSourceRegFiscaisCstAliqBloco( listaRFC );

            // The outer template follows the layout, and the per-layout report chosen earlier is
            // attached as the sub-report named subReport.
            JasperReport template = leiaute3OuMaior ? EnumRelatorios.TEMPLATE_FISCAIS_LEIAUTE_III.getRelatorio() : EnumRelatorios.TEMPLATE_FISCAIS.getRelatorio();

            parametros.setTitulo(EnumRelatoriosTitulosExibido.REGISTROS_FISCAIS_CST_ALIQ_BLOCO);
            ParametrosRelatorio par = new ParametrosRelatorio(parametros);

            par.adicionarSubRelatorio("subReport", relatorioJasper);
            return new Relatorio(dsListaRFCAB, template , par );
        }
        return null;
    }

    /**
     * Drops the fourteen work tables and, unless somenteApaga is true, recreates them empty. Names
     * ending in 5 get CNPJ and COFINS rate, base and value columns; names ending in 1 get CNPJ,
     * CST, id, register and PIS columns. Always returns true; failures surface as
     * ExcecaoAcessoPersistencia.
     */
    public boolean criaOuExcluiTabelasTemporarias( boolean somenteApaga ) throws ExcecaoAcessoPersistencia{
        
        List<String> listaNomeTabelasFinal5 = new ArrayList<String>();
        listaNomeTabelasFinal5.add("C185");
        listaNomeTabelasFinal5.add("C385");
        listaNomeTabelasFinal5.add("C485");
        listaNomeTabelasFinal5.add("C495");
        listaNomeTabelasFinal5.add("C605");
        listaNomeTabelasFinal5.add("D205");
        listaNomeTabelasFinal5.add("D605");

        List<String> listaNomeTabelasFinal1 = new ArrayList<String>();
        listaNomeTabelasFinal1.add("C181");
        listaNomeTabelasFinal1.add("C381");
        listaNomeTabelasFinal1.add("C481");
        listaNomeTabelasFinal1.add("C491");
        listaNomeTabelasFinal1.add("C601");
        listaNomeTabelasFinal1.add("D201");
        listaNomeTabelasFinal1.add("D601");

        // Drop-only mode walks the same two lists, so any table added to a list is also removed
        // here.
        if( somenteApaga ){
            for (String nomeTabelaFinal5 : listaNomeTabelasFinal5) {
                persistenciaEscrituracao.executarComandoSql(apagaTabela+nomeTabelaFinal5);
            }
            for (String nomeTabelaFinal1 : listaNomeTabelasFinal1) {
                persistenciaEscrituracao.executarComandoSql(apagaTabela+nomeTabelaFinal1);
            }
        }else{
             for (String nomeTabelaFinal5 : listaNomeTabelasFinal5) {
                // Dropping first lets creation succeed when a table is left over from an earlier
                // run.
                persistenciaEscrituracao.executarComandoSql(apagaTabela+nomeTabelaFinal5);
                // Each table has an auto-increment key that records insertion order, e.g.
                // ordemInsercaoC185 for tabC185.
                persistenciaEscrituracao.executarComandoSql("CREATE TABLE tab"+nomeTabelaFinal5+" (\n"
                                                        + "  ordemInsercao"+nomeTabelaFinal5+" bigint(21)  NOT NULL auto_increment,\n"
                                                        + "  cnpjEstab varchar(14) collate latin1_general_ci default NULL,\n"
                                                        + "  ALIQ_COFINS decimal(23,4) default NULL,\n"
                                                        + "  VL_BC_COFINS decimal(21,2) default NULL,\n"
                                                        + "  VL_COFINS decimal(21,2) default NULL,\n"
                                                        + "  KEY sequencial (ordemInsercao"+nomeTabelaFinal5+")\n"
                                                        + ") ENGINE=MyISAM DEFAULT CHARSET=latin1 COLLATE=latin1_general_ci");

            }
            for (String nomeTabelaFinal1 : listaNomeTabelasFinal1) {
                persistenciaEscrituracao.executarComandoSql(apagaTabela+nomeTabelaFinal1);
                persistenciaEscrituracao.executarComandoSql("CREATE TABLE tab"+nomeTabelaFinal1+" (\n"
                                                        + "  ordemInsercao"+nomeTabelaFinal1+" bigint(21)  NOT NULL auto_increment,\n"
                                                        + "  cnpjEstab_Final1 varchar(14) collate latin1_general_ci default NULL,\n"
                                                        + "  CST_Final1 varchar(9) collate latin1_general_ci default NULL,\n"
                                                        + "  id_Final1 bigint(20),\n"
                                                        + "  regInterno_Final1 varchar(4) collate latin1_general_ci default NULL,\n"
                                                        + "  ALIQ_PIS_FINAL1 decimal(23,4) default NULL,\n"
                                                        + "  ALIQ_COFINS_Final1 binary(0) default NULL,\n"
                                                        + "  VL_ITEM_Final1 decimal(21,2) default NULL,\n"
                                                        + "  VL_BC_PIS_Final1 decimal(21,2) default NULL,\n"
                                                        + "  VL_BC_COFINS_Final1 int(1) NOT NULL default 0,\n"
                                                        + "  VL_PIS_Final1 decimal(21,2) default NULL,\n"
                                                        + "  VL_COFINS_Final1 int(1) NOT NULL default 0,\n"
                                                        + "  KEY sequencial (ordemInsercao"+nomeTabelaFinal1+")\n"
                                                        + ") ENGINE=MyISAM DEFAULT CHARSET=latin1 COLLATE=latin1_general_ci;");

            }
        }
        return true;
    }

    /**
     * Accepts text that Double.parseDouble can read after commas are turned into dots, so 12,50
     * becomes 12.50 and passes. Null and empty text return false.
     */
    public static boolean isNumeric(String strNum) {
        // Every comma is replaced, so 1,234,5 becomes 1.234.5 and fails.
        if( strNum != null && strNum.contains(",")){
            strNum = strNum.replace(',', '.');
        }
        try {
            Double.parseDouble(strNum);
        } catch (NumberFormatException | NullPointerException nfe) {
            return false;
        }
        return true;
    }
}
