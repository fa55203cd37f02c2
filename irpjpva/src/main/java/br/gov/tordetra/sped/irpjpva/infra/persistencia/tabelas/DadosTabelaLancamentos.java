/*
 * Picks, for the entry records M300 and M350, which dynamic external table and which table name to
 * use. The choice depends on the layout descriptor id, on IND_ATIV_RURAL from the 0020 record and
 * on COD_QUALIF_PJ from the 0010 record. The two public factories differ only in whether the rules
 * variant is wanted. Both delegate to one private selector, which wraps the chosen singleton and
 * name in a new holder exposed through two getters. The name is read from the Tabela annotation of
 * the matching item class, with _REGRAS appended for rules, so the name and the table are set
 * together in every branch.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300AM300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM300_C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350AM350R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaM350_C;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamica;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * <p>
 * Pode ser usado para obter os dados associados às tabelas usadas pelos registros de lançamentos M300 e M350.
 * O nome da tabela e seus valores variam com a versão do leiaute, a atividade rural (registro 0020)
 * e a qualificação da pessoa jurídica (registro 0010). Esta classe facilita a obtenção destes dados.
 * </p>
 */
public class DadosTabelaLancamentos {
    /**
     * Table singleton chosen by the selector; null when the record id is neither M300 nor M350.
     */
    private TabelaExterna tabela;
    /**
     * Annotation-derived table name, ending in _REGRAS for the rules variant; empty when no record
     * id matched.
     */
    private String nomeTabela;

    public DadosTabelaLancamentos(TabelaExterna tabela, String nomeTabela) {
        this.tabela = tabela;
        this.nomeTabela = nomeTabela;
    }

    public TabelaExterna getTabela() {
        return tabela;
    }

    public String getNomeTabela() {
        return nomeTabela;
    }

    /**
     * Returns the plain (non-rules) table for the record id; the selection order is in
     * obterDadosTabela.
     */
    public static DadosTabelaLancamentos obterDadosTabelaLancamentos(String idRegistro,
            Registro registro0010, Registro registro0020, DescritorEscrituracao descritor)
            throws ExcecaoLeituraTabelaExterna {
        return obterDadosTabela(idRegistro, registro0010, registro0020, false, descritor);
    }

    /**
     * Same selection as obterDadosTabelaLancamentos, but with the rules singletons and the _REGRAS
     * name suffix.
     */
    public static DadosTabelaLancamentos obterDadosTabelaRegrasLancamentos(String idRegistro,
            Registro registro0010, Registro registro0020, DescritorEscrituracao descritor)
            throws ExcecaoLeituraTabelaExterna {
        return obterDadosTabela(idRegistro, registro0010, registro0020, true, descritor);
    }

    /**
     * Obtém os dados (nome e conteúdo) das tabelas externas usadas
     * pelos registros de lançamentos M300 e M350.
     *
     * @param idRegistro the id registro
     * @param registro0010 Registro 0010
     * @param registro0020 Registro 0020
     * @param regras <code>true</code> se devem ser usadas as tabelas de regras
     * @param descritor descritor da escrituração
     * @return DadosTabelaLancamentos
     * @throws ExcecaoLeituraTabelaExterna Ocorreu algum erro ao carregar a tabela
     */
    private static DadosTabelaLancamentos obterDadosTabela(String idRegistro, Registro registro0010, Registro registro0020, boolean regras, DescritorEscrituracao descritor)
            throws ExcecaoLeituraTabelaExterna {
        TabelaExternaDinamica dinamica = null;
        String nomeTabela = "";
        // Both fields are read once, before the record id is checked, and are used by both the
        // M300 and M350 branches.
        String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
        String indAtivRural = registro0020.getCampo("IND_ATIV_RURAL").getValor();
        // Appended to every chosen table name, so one annotation name serves both the plain and
        // the rules variant.
        String sufixo = regras ? "_REGRAS" : "";
        if ("M300".equals(idRegistro)) {
            // The descriptor id must parse as a long, or Long.parseLong throws
            // NumberFormatException; ids below 5001 ignore the rural flag and take table A before
            // the qualification check.
            if (Long.parseLong(descritor.getId()) < 5001) {
                dinamica = !regras ? TabelaDinamicaM300_A.getSingleton() : TabelaDinamicaM300_ARegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaM300_A.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            } else {
                // From 5001 on, IND_ATIV_RURAL equal to S selects the combined M300A/M300R table;
                // any other value, including null, falls back to table A.
                if ("S".equals(indAtivRural)) {
                    dinamica = !regras ? TabelaDinamicaM300AM300R.getSingleton() : TabelaDinamicaM300AM300RRegras.getSingleton();
                    nomeTabela = ItemTabelaDinamicaM300AM300R.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
                } else {
                    dinamica = !regras ? TabelaDinamicaM300_A.getSingleton() : TabelaDinamicaM300_ARegras.getSingleton();
                    nomeTabela = ItemTabelaDinamicaM300_A.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
                }
            }
            // Qualification overrides the choice above: 02 picks B and 03 picks C whatever the
            // version or rural flag, so a rural firm with 02 or 03 never gets the combined table.
            // Example: id 6000, flag S, qualification 02 and regras true give
            // TabelaDinamicaM300_BRegras, named with the B item annotation plus _REGRAS.
            if (codQualifPj.equals("02")) {
                dinamica = !regras ? TabelaDinamicaM300_B.getSingleton() : TabelaDinamicaM300_BRegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaM300_B.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            } else if (codQualifPj.equals("03")) {
                dinamica = !regras ? TabelaDinamicaM300_C.getSingleton() : TabelaDinamicaM300_CRegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaM300_C.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            }
        } else if ("M350".equals(idRegistro)) {
            // Same order as for M300: the version check first, then the rural flag, then the
            // qualification override.
            if (Long.parseLong(descritor.getId()) < 5001) {
                dinamica = !regras ? TabelaDinamicaM350_A.getSingleton() : TabelaDinamicaM350_ARegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaM350_A.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            } else {
                if ("S".equals(indAtivRural)) {
                    dinamica = !regras ? TabelaDinamicaM350AM350R.getSingleton() : TabelaDinamicaM350AM350RRegras.getSingleton();
                    nomeTabela = ItemTabelaDinamicaM350AM350R.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
                } else {
                    dinamica = !regras ? TabelaDinamicaM350_A.getSingleton() : TabelaDinamicaM350_ARegras.getSingleton();
                    nomeTabela = ItemTabelaDinamicaM350_A.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
                }
            }
            // As with M300, 02 and 03 replace whatever was chosen above; other codes keep table A
            // or the combined table.
            if (codQualifPj.equals("02")) {
                dinamica = !regras ? TabelaDinamicaM350_B.getSingleton() : TabelaDinamicaM350_BRegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaM350_B.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            } else if (codQualifPj.equals("03")) {
                dinamica = !regras ? TabelaDinamicaM350_C.getSingleton() : TabelaDinamicaM350_CRegras.getSingleton();
                nomeTabela = ItemTabelaDinamicaM350_C.class.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class).nome() + sufixo;
            }
        }
        // An unmatched record id reaches here with a null table and an empty name; the cast
        // assumes that each chosen singleton is also a TabelaExterna.
        return new DadosTabelaLancamentos((TabelaExterna) dinamica, nomeTabela);
    }
}
