/*
 * Builds Coluna descriptions from the record and field metadata held in a DescritorEscrituracao.
 * getSingleton hands out one shared instance, and init stores the descriptor in a static field
 * that every lookup by table name reads, so init must run first. The public entry points turn an
 * Item or a table name into a list of tables, either one table or the table plus its ancestors
 * from obterTabelasHierarquia. They pass that list to obterColunasTabelas, which emits one Coluna
 * per field with key and type flags, while obterColunasPK keeps key fields only. obterNivel and
 * the flag checks read a record's level and its outros map.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Coluna;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LeitorColunas {
    
    private static LeitorColunas singleton = null;
    /**
     * The field is static, so the value set by init is shared by every caller. It stays null until
     * init runs, and each method that looks up a table then throws NullPointerException.
     */
    private static DescritorEscrituracao descritor = null;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static LeitorColunas getSingleton() {
        if (singleton == null) {
            singleton = new LeitorColunas();
        }
        return singleton;
    }

    public void init(DescritorEscrituracao descritor) {
        LeitorColunas.descritor = descritor;
    }

    /**
     * Covers only the item's own table, with no ancestors.
     */
    public List<Coluna> obterColunas(Item item) {
        List<String> tabela = new ArrayList<String>();
        tabela.add(item.getTabela());
        return obterColunasTabelas(tabela);
    }
    
    public List<Coluna> obterColunas(String tabela) {
        List<String> tabelas = new ArrayList<String>();
        tabelas.add(tabela);
        return obterColunasTabelas(tabelas);
    }

    /**
     * Retorna as colunas do Item e das tabelas superiores na hierarquia
     */
    public List<Coluna> obterColunasHierarquia(Item item) {
        // Columns come table by table in the order obterTabelasHierarquia returns them: the item's
        // own table first, then its ancestors.
        return obterColunasTabelas(obterTabelasHierarquia(item.getTabela()));
    }

    public List<Coluna> getColunasPk(Item item) {
        return obterColunasPK(item.getTabela());
    }

    /**
     * If the descriptor has no record for the item's table, this throws with a message formatted
     * with the table name. Otherwise it copies the level and both subordination flags onto the
     * item.
     */
    public void obterNivel(Item item) throws InterpretadorFormulaException {
        MetadadosRegistro metadadosCorrente = descritor.getMetadadosRegistro(item.getTabela());
        if (metadadosCorrente == null) {
            String msg_excecao = String.format(MensagensSistema.MSG_ERRO_TABELA_NAO_ENCONTRADA_NO_DESCRITOR.getMensagem(), item.getTabela());
            throw new InterpretadorFormulaException(msg_excecao);
        }
        item.setNivelTabela(metadadosCorrente.getNivel());
        item.setSubordinadaPeriodo(isSubordinadoPeriodo(metadadosCorrente));
        item.setSubordinadaMes(isSubordinadoMes(metadadosCorrente));
    }

    /**
     * Verifica se uma tabela possui a coluna
     * 
     * @param tabela
     *            Qual tabela deve ser verificada.
     * @param coluna
     *            Qual coluna deve ser verificada.
     */
    public boolean tabelaPossuiColuna(String tabela, String coluna) {

        boolean retorno = false;
        List<Coluna> colunas = obterColunas(tabela);
        for (Coluna c : colunas) {
            // Both names are upper-cased, so "valor" matches a column "VALOR". The loop stops at
            // the first hit.
            if (c.getNome().toUpperCase().equals(coluna.toUpperCase())) {
                retorno = true;
                break;
            }
        }

        return retorno;
    }

    /**
     * Reads only the first value under "subordinadaperiodo" in the outros map.
     * Boolean.parseBoolean gives true only for "true" in any case, so "TRUE" yields true. "sim", a
     * missing map or key, or an empty array all yield false.
     */
    public boolean isSubordinadoPeriodo(MetadadosRegistro metadadosCorrente) {
        String[] strSubordinadaPeriodo = metadadosCorrente.getOutros() != null ? metadadosCorrente.getOutros().get("subordinadaperiodo") : null;
        if (strSubordinadaPeriodo != null && strSubordinadaPeriodo.length > 0) {
            return Boolean.parseBoolean(strSubordinadaPeriodo[0]);
        }
        return false;
    }

    /**
     * Same rule as isSubordinadoPeriodo, under the key "subordinadames".
     */
    public boolean isSubordinadoMes(MetadadosRegistro metadadosCorrente) {
        String[] strSubordinadaMes = metadadosCorrente.getOutros() != null ? metadadosCorrente.getOutros().get("subordinadames") : null;
        if (strSubordinadaMes != null && strSubordinadaMes.length > 0) {
            return Boolean.parseBoolean(strSubordinadaMes[0]);
        }
        return false;
    }

    /**
     * Se o registro for dinâmico e o registro pai (nível 2) definir o período, retorna o registro e o seu pai.
     * Caso contrário, retorna o registro e os seus ascendentes até o nível 2.
     */
    private List<String> obterTabelasHierarquia(String tabela) {
        List<String> tabelas = new ArrayList<String>();
        MetadadosRegistro metadadosCorrente = descritor.getMetadadosRegistro(tabela);
        // The parent is read before either branch, so the record must exist and have a parent.
        MetadadosRegistro metadadosPai = metadadosCorrente.getMetadadosRegistroPai();
        int nivelPai = metadadosPai.getNivel();
        tabelas.add(metadadosCorrente.getId());

        // Example: a dynamic record whose level-2 parent carries "defineperiodo" yields [record,
        // parent] and stops there. Without the flag, the loop below climbs further.
        if (isTabelaDinamica(metadadosCorrente) && isRegDefinePeriodo(metadadosPai) && nivelPai == 2) {
            metadadosPai = metadadosCorrente.getMetadadosRegistroPai();
            metadadosCorrente = metadadosPai;
            tabelas.add(metadadosCorrente.getId());
        } else {
            // Climbs while the level is above 2. A level-4 record yields [itself, level-3 parent,
            // level-2 grandparent], and a record already at level 2 yields only itself.
            while (metadadosCorrente.getNivel() > 2) {
                metadadosPai = metadadosCorrente.getMetadadosRegistroPai();
                metadadosCorrente = metadadosPai;
                tabelas.add(metadadosCorrente.getId());
            }
        }
        return tabelas;
    }

    /**
     * Returns true when the key "dinamico" holds exactly one value, whatever that value is, so
     * {"false"} still counts as dynamic. A missing key or two values do not count.
     */
    public boolean isTabelaDinamica(MetadadosRegistro metadadosRegistro) {
        if (metadadosRegistro != null) {
            Map<String, String[]> outros = metadadosRegistro.getOutros();
            if (outros != null && outros.size() > 0) {
                String[] dinamico = outros.get("dinamico");
                if (dinamico != null && dinamico.length == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test as isTabelaDinamica, applied to the key "defineperiodo".
     */
    public boolean isRegDefinePeriodo(MetadadosRegistro metadadosRegistro) {
        if (metadadosRegistro != null) {
            Map<String, String[]> outros = metadadosRegistro.getOutros();
            if (outros != null && outros.size() > 0) {
                String[] dinamico = outros.get("defineperiodo");
                if (dinamico != null && dinamico.length == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Output order follows the table list first, then each record's field order, with no
     * de-duplication across tables.
     */
    private List<Coluna> obterColunasTabelas(List<String> tabelas) {
        List<Coluna> colunas = new ArrayList<Coluna>();
        for (Iterator<String> iterator = tabelas.iterator(); iterator.hasNext();) {
            String tabela = iterator.next();

            MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(tabela);

            String[] chave = metadadosRegistro.getChave();
            List<MetadadosCampo> camposList = metadadosRegistro.getMetadadosCampos();

            Iterator<MetadadosCampo> itCampo = camposList.iterator();
            while (itCampo.hasNext()) {
                Coluna coluna = new Coluna();
                coluna.setTabela(metadadosRegistro.getId());
                coluna.setTabelaDinamica(isTabelaDinamica(metadadosRegistro));
                MetadadosCampo metadadosCampo = itCampo.next();
                coluna.setNome(metadadosCampo.getId());
                if (chave != null && chave.length > 0) {
                    // verifica se é uma chave
                    Arrays.sort(chave);
                    int pos = Arrays.binarySearch(chave, coluna.getNome());
                    if (pos >= 0) {
                        coluna.setPk(true);
                    }
                }
                // Only these three types set flags. Decimal places are copied for the two numeric
                // kinds only, and any other type leaves every flag unset.
                if (EnumTipoCampo.NUMERICO.equals(metadadosCampo.getTipo())) {
                    coluna.setNumerico(true);
                    coluna.setCasasDecimais(metadadosCampo.getCasasDecimais());
                } else if (EnumTipoCampo.NUMERICO_COM_SINAL.equals(metadadosCampo.getTipo())) {
                    coluna.setNumericoComSinal(true);
                    coluna.setCasasDecimais(metadadosCampo.getCasasDecimais());
                } else if (EnumTipoCampo.DATA.equals(metadadosCampo.getTipo())) {
                    coluna.setData(true);
                }
                colunas.add(coluna);
            }
        } // tabelas

        return colunas;
    }

    /**
     * Returns only the fields found in the record's key, in field order. Each one has pk set and
     * gets the same type flags as in obterColunasTabelas.
     */
    public List<Coluna> obterColunasPK(String tabela) {
        List<Coluna> colunas = new ArrayList<Coluna>();

        MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(tabela);

        String[] chave = metadadosRegistro.getChave();
        List<MetadadosCampo> camposList = metadadosRegistro.getMetadadosCampos();

        Iterator<MetadadosCampo> itCampo = camposList.iterator();
        while (itCampo.hasNext()) {
            Coluna coluna = new Coluna();
            coluna.setTabela(metadadosRegistro.getId());
            coluna.setTabelaDinamica(isTabelaDinamica(metadadosRegistro));
            MetadadosCampo metadadosCampo = itCampo.next();

            if (chave == null || (chave != null && chave.length == 0)) {
                coluna.setNome("ID");
                coluna.setNumerico(true);
                continue;
            }

            coluna.setNome(metadadosCampo.getId());
            // verifica se é uma chave
            Arrays.sort(chave);
            // A non-negative position means the field name is one of the key names, and only those
            // columns reach the list.
            int pos = Arrays.binarySearch(chave, coluna.getNome());
            if (pos >= 0) {
                coluna.setPk(true);
                if (EnumTipoCampo.NUMERICO.equals(metadadosCampo.getTipo())) {
                    coluna.setNumerico(true);
                    coluna.setCasasDecimais(metadadosCampo.getCasasDecimais());
                } else if (EnumTipoCampo.NUMERICO_COM_SINAL.equals(metadadosCampo.getTipo())) {
                    coluna.setNumericoComSinal(true);
                    coluna.setCasasDecimais(metadadosCampo.getCasasDecimais());
                } else if(EnumTipoCampo.DATA.equals(metadadosCampo.getTipo())){
                    coluna.setData(true);
                }
                colunas.add(coluna);
            }
        }
        return colunas;
    }

}
