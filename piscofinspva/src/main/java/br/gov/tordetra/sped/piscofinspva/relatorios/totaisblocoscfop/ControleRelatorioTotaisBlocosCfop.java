package br.gov.tordetra.sped.piscofinspva.relatorios.totaisblocoscfop;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

public class ControleRelatorioTotaisBlocosCfop {

    private IPersistencia persistencia;

    /**
     * Built once in the constructor with the sub report already registered, then reused by every
     * criarRelatorio call.
     */
    private ParametrosRelatorio parametrosRelatorio;

    public ControleRelatorioTotaisBlocosCfop(IPersistencia persistencia, ParametroCabecalhoRodape parametroCabecalhoRodape) {
        this.persistencia = persistencia;
        this.parametrosRelatorio = new ParametrosRelatorio(parametroCabecalhoRodape);
        parametrosRelatorio.adicionarSubRelatorio("subReport", EnumRelatorios.RELATORIO_TOTAIS_BLOCOS_CFOP.getRelatorio());
    }

    /**
     * Selects every record described by register 0140 with an empty filter. The open iterator goes
     * back to the caller, which must close it.
     */
    public IIteradorRegistro buscarEstabelecimentos(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {
        return persistencia.getRegistroDAO().selecionar(escrituracao.getDescritor().getMetadadosRegistro("0140"), new ArrayList<>());
    }

    /**
     * Every list must be non-null, and listaCfops must hold at least one entry because get(0) is
     * read.
     */
    private ArrayList<RelatorioTotaisBlocosCfop> gerarDadosRelatorio(List<String> listaCnpjs, List<String> listaBlocos, List<String> listaCfops) {
        ArrayList<RelatorioTotaisBlocosCfop> dadosRelatorio = new ArrayList<>();
        try {
            ArrayList<ParametroCampoValor> parametros = new ArrayList<>();
            StringJoiner sj = new StringJoiner(",");
            for (String s : listaCnpjs) {
                // Only the first 14 characters of each entry are used, so entries may carry
                // trailing text but must have at least 14 characters.
                sj.add(String.format("'%s'", s.substring(0, 14)));
            }

            parametros.add(new ParametroCampoValor("CNPJS", sj.toString()));

            // With several CFOPs the list starts with the blank literals ' ' and '', then the
            // first four characters of each entry. For example, entries starting with 5102 and
            // 6102 give ' ','','5102','6102'.
            if (listaCfops.size() > 1) {
                sj = new StringJoiner(",");
                sj.add("' '");
                sj.add("''");
                for (String s : listaCfops) {
                    sj.add(String.format("'%s'", s.substring(0, 4)));
                }
                parametros.add(new ParametroCampoValor("CFOPS", sj.toString()));
            } else if (listaCfops.get(0).equals("")) {
                parametros.add(new ParametroCampoValor("CFOPS", "' ', ''"));
            } else {
                // A single code is sent alone, and the query for registers without a CFOP is
                // skipped further down.
                parametros.add(new ParametroCampoValor("CFOPS", String.format("'%s'", listaCfops.get(0).substring(0, 4))));
            }

            sj = new StringJoiner(",");
            for (String s : listaBlocos) {
                // Keeps only the first character of each block entry, so "C - x" becomes 'C'. An
                // empty entry throws.
                sj.add(String.format("'%s'", s.charAt(0)));
            }
            parametros.add(new ParametroCampoValor("BLOCOS", sj.toString()));

            // Maps each child register to its parent and then its grandparent, which getRegistros
            // sends as PAI and AVO. Every register named in the pattern maps needs an entry here;
            // C170, for example, maps to C100 and C010.
            HashMap<String, List<String>> hierarquia = new HashMap<>();

            hierarquia.put("C170", Arrays.asList("C100", "C010"));
            hierarquia.put("C175", Arrays.asList("C100", "C010"));
            hierarquia.put("C181", Arrays.asList("C180", "C010"));
            hierarquia.put("C191", Arrays.asList("C190", "C010"));
            hierarquia.put("C491", Arrays.asList("C490", "C010"));
            hierarquia.put("C185", Arrays.asList("C180", "C010"));
            hierarquia.put("C195", Arrays.asList("C190", "C010"));
            hierarquia.put("C495", Arrays.asList("C490", "C010"));
            hierarquia.put("C501", Arrays.asList("C500", "C010"));
            hierarquia.put("C601", Arrays.asList("C600", "C010"));
            hierarquia.put("D501", Arrays.asList("D500", "D010"));
            hierarquia.put("D601", Arrays.asList("D600", "D010"));
            hierarquia.put("C505", Arrays.asList("C500", "C010"));
            hierarquia.put("C605", Arrays.asList("C600", "C010"));
            hierarquia.put("D505", Arrays.asList("D500", "D010"));
            hierarquia.put("D605", Arrays.asList("D600", "D010"));
            hierarquia.put("D105", Arrays.asList("D100", "D010"));
            hierarquia.put("D205", Arrays.asList("D200", "D010"));

            IIteradorRegistro registros = obterRegistrosComCfop(hierarquia, parametros);
            adcionarRegistrosEmLista(registros, dadosRelatorio);

            // The second query runs in the same two cases that sent the blank literals. Its rows
            // are appended after those of the first query.
            if (listaCfops.size() > 1 || listaCfops.get(0).equals("")) {
                registros = obterRegistrosSemCfop(hierarquia, parametros);
                adcionarRegistrosEmLista(registros, dadosRelatorio);
            }
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        return dadosRelatorio;
    }

    /**
     * Each key names an SQL pattern, and its list holds the registers that pattern is expanded
     * for.
     */
    private IIteradorRegistro obterRegistrosComCfop(HashMap<String, List<String>> hierarquia, ArrayList<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
        HashMap<String, List<String>> mapa = new HashMap<>();
        mapa.put("PADRAOCFOP1", Arrays.asList("C170", "C175"));
        mapa.put("PADRAOCFOP2", Arrays.asList("C181", "C191", "C491"));
        mapa.put("PADRAOCFOP3", Arrays.asList("C185", "C195", "C495"));

        return this.getRegistros(hierarquia, mapa, parametros, EnumQueries.RELATORIO_TOTAIS_BLOCOS_CFOP_COM_CFOP.name());
    }

    private IIteradorRegistro obterRegistrosSemCfop(HashMap<String, List<String>> hierarquia, ArrayList<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
        HashMap<String, List<String>> mapa = new HashMap<>();
        mapa.put("PADRAOCFOP4", Arrays.asList("C501", "C601", "D501", "D601"));
        mapa.put("PADRAOCFOP5", Arrays.asList("C505", "C605", "D505", "D605"));
        mapa.put("PADRAOCFOP6", Arrays.asList("D105", "D205"));

        return this.getRegistros(hierarquia, mapa, parametros, EnumQueries.RELATORIO_TOTAIS_BLOCOS_CFOP_SEM_CFOP.name());
    }

    /**
     * Copies each record's columns into a RelatorioTotaisBlocosCfop, reading amounts and rates as
     * BigDecimal with argument 2. Rows are appended to the given list, and the iterator is closed
     * after the loop.
     */
    private void adcionarRegistrosEmLista(IIteradorRegistro registros, ArrayList<RelatorioTotaisBlocosCfop> dadosRelatorio) throws ExcecaoAcessoPersistencia {
        for (Registro r : registros) {
            RelatorioTotaisBlocosCfop item = new RelatorioTotaisBlocosCfop();
            item.setBloco(r.getCampo("BLOCO").getValor());
            item.setCfop(r.getCampo("CFOP").getValor());
            item.setCstPis(r.getCampo("CST_PIS").getValor());
            item.setVlBcPis(r.getCampo("VL_BC_PIS").getBigDecimal(2));
            item.setAliqPis(r.getCampo("ALIQ_PIS").getBigDecimal(2));
            item.setQuantBcPis(r.getCampo("QUANT_BC_PIS").getBigDecimal(2));
            item.setAliqPisQuant(r.getCampo("ALIQ_PIS_QUANT").getBigDecimal(2));
            item.setVlPis(r.getCampo("VL_PIS").getBigDecimal(2));
            item.setCstCofins(r.getCampo("CST_COFINS").getValor());
            item.setVlBcCofins(r.getCampo("VL_BC_COFINS").getBigDecimal(2));
            item.setAliqCofins(r.getCampo("ALIQ_COFINS").getBigDecimal(2));
            item.setQuantBcCofins(r.getCampo("QUANT_BC_COFINS").getBigDecimal(2));
            item.setAliqCofinsQuant(r.getCampo("ALIQ_COFINS_QUANT").getBigDecimal(2));
            item.setVlCofins(r.getCampo("VL_COFINS").getBigDecimal(2));
            dadosRelatorio.add(item);
        }
        registros.fechar();
    }

    /**
     * Expands every pattern once per register and joins the DAO's SQL for each expansion with
     * UNION ALL. For PADRAOCFOP6 this gives two fragments: D105 with PAI D100 and AVO D010, and
     * D205 with D200 and D010. Fragment order follows HashMap iteration, so it is not fixed.
     */
    private IIteradorRegistro getRegistros(HashMap<String, List<String>> hierarquia, HashMap<String, List<String>> mapa, ArrayList<ParametroCampoValor> parametros, String consulta) throws ExcecaoAcessoPersistencia {
        StringJoiner sj = new StringJoiner(" UNION ALL ");
        for (String padrao : mapa.keySet()) {
            for (String reg : mapa.get(padrao)) {
                // The per-register copy keeps one register's REG, PAI and AVO out of the next
                // expansion.
                ArrayList<ParametroCampoValor> parametros1 = new ArrayList<>(parametros);
                parametros1.add(new ParametroCampoValor("REG", reg));
                parametros1.add(new ParametroCampoValor("PAI", hierarquia.get(reg).get(0)));
                parametros1.add(new ParametroCampoValor("AVO", hierarquia.get(reg).get(1)));
                sj.add(persistencia.getRegistroDAO().getSql(padrao, parametros1));
            }
        }

        // The joined SQL is added to the caller's own list. After the first call, that list
        // already holds a COMPLEMENTO_PADROES entry, which the second call's copies and its final
        // list also carry.
        parametros.add(new ParametroCampoValor("COMPLEMENTO_PADROES", sj.toString()));
        System.out.println(sj.toString());

        return persistencia.getRegistroDAO().executarPesquisa(consulta, parametros);
    }

    /**
     * Pairs a row that has a COFINS CST but no PIS CST with the first later row of the same block
     * and CFOP whose PIS CST equals that COFINS CST and whose COFINS CST is empty. The later row's
     * PIS fields are copied into the earlier row, and the later row is dropped. Example: (C, 5102,
     * PIS empty, COFINS 01) and (C, 5102, PIS 01, COFINS empty) end as one row with both CSTs 01.
     */
    private void agregarDadosRelatorio(ArrayList<RelatorioTotaisBlocosCfop> dadosRelatorio) {
        for (int i = 0; i < dadosRelatorio.size(); i++) {
            RelatorioTotaisBlocosCfop r = dadosRelatorio.get(i);
            if (Campo.verificaVazio(r.getCstPis()) && !Campo.verificaVazio(r.getCstCofins())) {
                for (int j = i + 1; j < dadosRelatorio.size(); j++) {
                    RelatorioTotaisBlocosCfop s = dadosRelatorio.get(j);
                    if (s.getBloco().equals(r.getBloco())
                            && s.getCfop().equals(r.getCfop())
                            && s.getCstPis().equals(r.getCstCofins())
                            && Campo.verificaVazio(s.getCstCofins())) {
                        r.setCstPis(s.getCstPis());
                        r.setVlBcPis(s.getVlBcPis());
                        r.setAliqPis(s.getAliqPis());
                        r.setQuantBcPis(s.getQuantBcPis());
                        r.setAliqPisQuant(s.getAliqPisQuant());
                        r.setVlPis(s.getVlPis());
                        // The removed row sits after position i, so the outer index stays valid,
                        // and both loops reread the size. The break allows at most one partner per
                        // row.
                        dadosRelatorio.remove(s);
                        break;
                    }
                }
            }
        }
    }

    public IRelatorio criarRelatorio(List<String> listaCnpjs, List<String> listaBlocos, List<String> listaCfops) {
        ArrayList<RelatorioTotaisBlocosCfop> dadosRelatorio = gerarDadosRelatorio(listaCnpjs, listaBlocos, listaCfops);
        // Merging must see the rows of both queries before the data source wraps the list.
        this.agregarDadosRelatorio(dadosRelatorio);
        return new Relatorio(new DataSourceRelatorioTotaisBlocosCfop(dadosRelatorio), EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio(), this.parametrosRelatorio);
    }
}
