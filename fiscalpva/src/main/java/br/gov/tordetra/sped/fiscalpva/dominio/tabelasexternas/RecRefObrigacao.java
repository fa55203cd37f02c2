/*
 * Serves ReceitaReferenteObrigacao codes per UF, taking the UF from Registro0000 in the session
 * and leaving it empty without one. inicializar fills a static map with one table per UF package
 * and stores the generic package's table under the key "UF". When getItens() is null, lookups fall
 * back to free typing: getItem builds a placeholder from the code, and existe accepts any code
 * while the static isDigitacaoLivre flag is on. That flag is shared by every caller of the class.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecRefObrigacao extends TabelaExterna {

    public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapReceitaReferenteObrigacao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
    private static RecRefObrigacao singleton;
    private String uf;
    /**
     * Static flag, set again each time items are reloaded: true while the current UF has no items.
     */
    public static boolean isDigitacaoLivre = false;

    public static synchronized RecRefObrigacao getsingleton() throws ExcecaoLeituraTabelaExterna {
        if (singleton == null) {
            singleton = new RecRefObrigacao();
        }

        return singleton;
    }

    private RecRefObrigacao() throws ExcecaoLeituraTabelaExterna {
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna {
        List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
        for (Tabela tabela : tabelas) {
            // Strips the SPEDFISCAL_ prefix; a package code SPEDFISCAL_SP is stored under SP.
            String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
            mapReceitaReferenteObrigacao.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
        }

        // The generic table is keyed by the literal text "UF", so it is selected only when the
        // session UF equals that text.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
        mapReceitaReferenteObrigacao.put("UF", inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
    }

    @Override
    public IItemDataSourceComValidade getItem(String codigo) {
        setItensConformeUf();
        // When getItens() is null, the code comes back as its own item, with code and description
        // both equal to it. Free typing is switched on, so existe accepts every code until the
        // next change of UF resets the flag.
        if (getItens() != null) {
            return super.getItem(codigo);
        } else {
            IItemDataSourceComValidade item = new ItemDataSourceComValidade();
            isDigitacaoLivre = true;
            item.setCodigo(codigo);
            item.setDescricao(codigo);
            return item;
        }

    }

    @SuppressWarnings("unchecked")
    private void setItensConformeUf() {
        String uf = "";
        if (sessao != null) {
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

            if (reg0000 != null) {
                uf = reg0000.getCampo("UF").getValor();
            }
        }
        // Compares with the field itself, since getUf() would read the same UF from the session.
        if (!uf.equals(this.uf)) {
            // setUf runs before getQtdeItens because getQtdeItens re-enters this method; with the
            // UF already stored it sees no change and does not recurse.
            setUf(uf);
            setElementosTabelaExterna(mapReceitaReferenteObrigacao.get(uf));
            // The flag ends true whenever getQtdeItens gives 0, and that includes a null
            // getItens().
            isDigitacaoLivre = this.getQtdeItens() == 0;
        }
    }

    @Override
    public IItemDataSourceComValidade getItem(long indice) {
        setItensConformeUf();
        // Without a list, an index lookup returns a new empty item instead of null.
        if (getItens() != null) {
            return super.getItem(indice);
        } else {
            return new ItemDataSourceComValidade();
        }
    }

    @Override
    public long getQtdeItens() {
        setItensConformeUf();
        if (getItens() != null) {
            return super.getQtdeItens();
        } else {
            return 0;
        }

    }

    public String getCodigoMensagem() {
        return "MSG_EXISTE_COD_REC_E116";
    }

    public String getNomeRecursoDataSource() {
        return null;
    }

    public boolean implementaFiltro() {
        return false;
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.ReceitaReferenteObrigacao;
    }

    @Override
    protected String getCodigoPacote() {
        // valueOf throws for the empty UF that getUf falls back to and for any UF that is not an
        // enum constant name.
        return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
    }

    @Override
    protected String getUf() {
        // Fills the UF from Registro0000 on first use. A missing session or record leaves it empty.
        if (uf == null && sessao != null) {
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            if (reg0000 != null) {
                uf = reg0000.getCampo("UF").getValor();
            }
        }

        if (uf == null) {
            uf = "";
        }

        return uf;
    }

    protected void setUf(final String uf) {
        this.uf = uf;
    }

    @Override
    public boolean existe(String codigo) {
        // While the flag is on, every code passes without a reselection or a table lookup, so the
        // answer follows the last UF change or placeholder.
        if (isDigitacaoLivre) {
            return true;
        }
        return super.existe(codigo);
    }
}
