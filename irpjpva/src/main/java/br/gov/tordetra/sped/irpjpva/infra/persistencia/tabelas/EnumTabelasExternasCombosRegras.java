package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;

import java.lang.reflect.Method;

/**
 * Enum das tabelas das quais serão obtidos os dados relativos aos campos de combo presentes nos formulários de
 * edição dos registros de regras do LALUR e do LACS.
 */
public enum EnumTabelasExternasCombosRegras {
    TABELA_DINAMICA_L300A_L300R_REGRAS(TabelaDinamicaL300AL300RRegras.class),
    TABELA_DINAMICA_P150_P150R_REGRAS(TabelaDinamicaP150P150RRegras.class),
    TABELA_DINAMICA_M300A_M300R_REGRAS(TabelaDinamicaM300AM300RRegras.class),
    TABELA_DINAMICA_M350A_M350R_REGRAS(TabelaDinamicaM350AM350RRegras.class);

    private Class classeDaTabela;

    /**
     * Cria uma nova instância de enum das tabelas das quais serão obtidos os dados
     * relativos aos campos de combo presentes nos formulários de edição dos
     * registros de regras do LALUR e do LACS.
     *
     * @param classe classe da tabela externa
     */
    EnumTabelasExternasCombosRegras(Class classe) {
        // Setter in a constructor; the setter is public, so the class of a constant can be
        // replaced at run time for all users.
        this.setClasseDaTabela(classe);
    }

    /**
     * Obtém a classe da tabela.
     *
     * @return a classe da tabela
     */
    public Class getClasseDaTabela() {
        return classeDaTabela;
    }

    /**
     * Define a classe da tabela.
     * 
     * @param classeDaTabela a classe da tabela
     */
    public void setClasseDaTabela(Class classeDaTabela) {
        this.classeDaTabela = classeDaTabela;
    }

    /**
     * Obtém a tabela externa de acordo com a constante informada. A definição de
     * tabela externa a ser usada acontece com a escolha do enum que possui a classe
     * que a representa.
     *
     * @param tabelaExterna a constante da tabela externa a ser usada
     * @return a tabela externa
     */
    public static TabelaExterna getTabelaExterna(EnumTabelasExternasCombosRegras tabelaExterna) {
        try {
            TabelaExterna tabela;
            // A null constant returns null before any reflection.
            if (tabelaExterna == null) {
                return null;
            }

            // invoca o getSingleton() estático da classe da tabela por reflexão
            Class classeDaTabela = tabelaExterna.getClasseDaTabela();
            // Every class listed must declare a public static no-argument getSingleton returning a
            // TabelaExterna; otherwise the lookup fails at run time, not at compile time.
            Method metodoGetSingleton = classeDaTabela.getMethod("getSingleton", (Class[]) null);
            tabela = (TabelaExterna) metodoGetSingleton.invoke(null, (Object[]) null);
            return tabela;
        } catch (Exception e) { // ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
            e.printStackTrace();
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
    }
}
