package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import com.google.inject.Inject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Like CodAj, but it falls back to a generic table, stored under the key "UF", when the
 * declaration's UF has no table of its own.
 */
public class CodAjApuracao extends TabelaExterna {

    @Inject
    protected SessaoVep sessao;

    public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapAjusteApuracaoDeducao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
    private static CodAjApuracao singleton;

    private String uf;
    private boolean usaTebelaGenerica;

    public static synchronized CodAjApuracao getsingleton() throws ExcecaoLeituraTabelaExterna {
        if (singleton == null) {
            singleton = new CodAjApuracao();
        }
        return singleton;
    }

    private CodAjApuracao() throws ExcecaoLeituraTabelaExterna {
        super();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna {
        List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
        for (Tabela tabela : tabelas) {
            // a UF é o sufixo do código do pacote
            String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring(
                    "SPEDFISCAL_".length());
            mapAjusteApuracaoDeducao.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
        }
        // tabela genérica, usada quando não há tabela para a UF
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.Generico.getCod(), getEnumTabela().getCod());
        // The generic table must be registered; its path is read without a null check.
        mapAjusteApuracaoDeducao.put("UF", inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
    }

    /**
     * Carrega apenas os códigos cuja terceira posição é '0'.
     *
     * @throws ExcecaoLeituraTabelaExterna
     */
    @Override
    protected Map<String, List<IItemDataSourceComValidade>> inicializaHashMapTabelaExterna(String nomeArquivo)
            throws ExcecaoLeituraTabelaExterna {

        Map<String, List<IItemDataSourceComValidade>> map = new HashMap<String, List<IItemDataSourceComValidade>>();

        try {
            // An empty path gives an empty map instead of an error.
            if (!nomeArquivo.equals("")) {
                BufferedReader br1 = new BufferedReader(new FileReader(nomeArquivo));

                // The first line is a header and is skipped.
                br1.readLine();

                String linhaArquivo = br1.readLine();

                while (linhaArquivo != null) {
                    IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
                    // Only codes whose third character is '0' are kept. A code shorter than 3
                    // characters throws StringIndexOutOfBoundsException, which is not caught by
                    // the IOException handler.
                    if (itemTabelaExterna.getCodigo().charAt(2) != '0') {
                        linhaArquivo = br1.readLine();
                        continue;
                    }

                    // Repeated codes accumulate in one list, presumably one entry per validity
                    // range.
                    List<IItemDataSourceComValidade> l = map.get(itemTabelaExterna.getCodigo());

                    if (l == null) {
                        l = new ArrayList<IItemDataSourceComValidade>();
                        map.put(itemTabelaExterna.getCodigo(), l);
                    }

                    l.add(itemTabelaExterna);
                    linhaArquivo = br1.readLine();
                }

                // Skipped if a read throws, which leaves the reader open.
                br1.close();
            }

            return map;
        } catch (IOException e) {
            throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa", e);
        }
    }

    /**
     * Método responsável por buscar o item de acordo com o código, este
     * método faz um tratamento especial para atribuir corretamente a UF ao
     * código, substituindo a UF do código.
     *
     * @return IItemDataSourceComValidade com UF relativa à declaração. Se usar
     * a tabela genérica, busca o código nela e devolve com a UF da sessão.
     * Utiliza o UF informado no 0000 para Ajustar o Código de Ajuste
     */
    @Override
    public IItemDataSourceComValidade getItem(String codigo) {
        setItensConformeUf(codigo);
        if (codigo == null || codigo.length() < 3) {
            return null;
        }
        String uf = codigo.substring(0, 2);

        if (!uf.equals(getUf())) {
            return null;
        }

        // Códigos com ajuste na posição 2 diferente de 0 não
        // devem ser tratados.
        if (codigo.charAt(2) != '0') {
            return null;
        }

        // Rewrites the prefix to the generic key. For example, "SP0..." becomes "UF0..." and is
        // looked up in the generic table.
        if (usaTebelaGenerica) {
            uf = "UF";
            codigo = uf + codigo.substring(2);
        }

        setElementosTabelaExterna(mapAjusteApuracaoDeducao.get(uf));
        return retornarItemComCodigoUfModificado(super.getItem(codigo));
    }

    /**
     * Busca o item considerando a data final informada.
     */
    public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
        setItensConformeUf(codigo);
        if (codigo == null || codigo.length() < 3) {
            return null;
        }
        String uf = codigo.substring(0, 2);

        if (!uf.equals(getUf())) {
            return null;
        }

        // Códigos com ajuste na posição 2 diferente de 0 não
        // devem ser tratados.
        if (codigo.charAt(2) != '0') {
            return null;
        }

        if (usaTebelaGenerica) {
            uf = "UF";
            codigo = uf + codigo.substring(2);
        }

        parametrizar(new HashMap<String, Object>());
        dataValidaDosCodigos = dataFin;

        // Unlike CodAj there is no null check on the items before the lookup.
        setElementosTabelaExternaComDataPorParametro(mapAjusteApuracaoDeducao.get(uf));
        return retornarItemComCodigoUfModificado(super.getItem(codigo));
    }

    private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
        if (itemOriginal == null) {
            return null;
        }
        IItemDataSourceComValidade itemModificado = ((ItemDataSourceComValidade) itemOriginal).clone();
        // Unlike CodAj, there is no guard for short codes; stored codes always have at least 3
        // characters because of the load filter.
        itemModificado.setCodigo(getUf() + itemModificado.getCodigo().substring(2));
        return itemModificado;
    }

    // Utiliza o UF informado no 0000 para Ajustar o Código de Ajuste
    private void setItensConformeUf(String codigo) {
        String uf = "";
        if (sessao != null) {
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            if (reg0000 != null) {
                uf = reg0000.getCampo("UF").getValor();
            }
        } else if (codigo != null && codigo.length() >= 2) {
            uf = codigo.substring(0, 2);
        }
        if (!uf.equals(getUf())) {
            setUf(uf);
            // The flag is set after setUf, because setUf resets it; reversing the order would lose
            // the fallback. getUf keeps the real UF, so returned codes carry it.
            if (!mapAjusteApuracaoDeducao.containsKey(uf)) {
                // Se não houver tabela para a UF, utilizar a tabela genérica
                uf = "UF";
                usaTebelaGenerica = true;
            }
            setElementosTabelaExterna(mapAjusteApuracaoDeducao.get(uf));
        }
    }

    @Override
    public IItemDataSourceComValidade getItem(long indice) {
        setItensConformeUf("");
        return retornarItemComCodigoUfModificado(super.getItem(indice));
    }

    @Override
    public long getQtdeItens() {
        setItensConformeUf("");
        return super.getQtdeItens();
    }

    public String getCodigoMensagem() {
        return "MSG_EXISTE_COD_AJ_APURACAO";
    }

    public String getNomeRecursoDataSource() {
        return null;
    }

    public boolean implementaFiltro() {
        return false;
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.AjusteApuracaoDeducao;
    }

    @Override
    protected String getCodigoPacote() {
        // Chooses the package that matches the table actually in use.
        if (usaTebelaGenerica) {
            return EnumPacotesTabelasExternas.Generico.getCod();
        } else {
            return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
        }
    }

    // Utiliza o UF informado no 0000 para Ajustar o Código de Ajuste
    @Override
    protected String getUf() {
        return uf;
    }

    // Utiliza o UF informado no 0000 para Ajustar o Código de Ajuste
    protected void setUf(String uf) {
        // Every UF change clears the fallback, and setItensConformeUf sets it again when needed.
        usaTebelaGenerica = false;
        this.uf = uf;
    }
}
