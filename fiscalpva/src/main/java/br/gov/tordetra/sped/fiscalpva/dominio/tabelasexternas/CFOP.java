/*
 * Gives one lazily created instance of the CFOP external table and groups its items by the first
 * digit of their code. The data-source path comes from SistemaTabelas, using the package and table
 * codes of the enum entry. Entry operations take codes that start with 1, 2 or 3, and exit
 * operations take 5, 6 or 7. Model 65 takes only codes that start with 5. The entry and exit lists
 * are built from getListaItens on first request and then cached on the instance.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.ArrayList;
import java.util.List;

public class CFOP extends TabelaExterna {

    private static CFOP singleton;

    /**
     * Null until the first getCfopsDaOperacao call for that operation, and never rebuilt after
     * that.
     */
    protected List<IItemDataSourceComValidade> cfopsDaOperacaoEntrada;
    protected List<IItemDataSourceComValidade> cfopsDaOperacaoSaida;
    protected List<IItemDataSourceComValidade> cfopsDoModeloReferenciado;

    /**
     * Synchronized, so two concurrent first calls build only one instance. If the constructor
     * throws, singleton stays null and the next call tries again.
     */
    public static synchronized CFOP getsingleton() throws ExcecaoLeituraTabelaExterna {
        if (singleton == null) {
            singleton = new CFOP();
        }
        return singleton;
    }

    private CFOP() throws ExcecaoLeituraTabelaExterna {
        super();
    }

    public String getCodigoMensagem() {
        return "MSG_EXISTE_CFOP";
    }

    public String getNomeRecursoDataSource() {
        EnumTabelasExternas enumTabela = getEnumTabela();
        Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
        return SistemaTabelas.getCaminho(tabela);
    }

    public boolean implementaFiltro() {
        return false;
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.Cfop;
    }

    /**
     * Operação pode ser entrada, saída ou null. Quando null,
     * devolve os itens válidos na data configurada.
     */
    public List<IItemDataSourceComValidade> getCfopsDaOperacao(String operacao) {
        // With null, the method returns the inherited list of items valid at the configured date,
        // with no digit filter.
        if (operacao == null) {
            return itensValidosComADataConfigurada;
        }
        // Matching is case-insensitive. Any other non-null value, such as "saida" or "x", falls
        // through to the exit list.
        if (operacao.toLowerCase().equals("entrada")) {
            if (cfopsDaOperacaoEntrada != null) {
                return cfopsDaOperacaoEntrada;
            }
            cfopsDaOperacaoEntrada = carregarCfopsDeAcordoComOsValoresDeInicio(new String[]{"1", "2", "3"});
            return cfopsDaOperacaoEntrada;
        }

        if (cfopsDaOperacaoSaida != null) {
            return cfopsDaOperacaoSaida;
        }
        cfopsDaOperacaoSaida = carregarCfopsDeAcordoComOsValoresDeInicio(new String[]{"5", "6", "7"});
        return cfopsDaOperacaoSaida;
    }

    public List<IItemDataSourceComValidade> getCfopsDoModelo(List<IItemDataSourceComValidade> lista, String modelo) {
        // Model 65 rebuilds the list on every call. Any other model returns the caller's list
        // unchanged, and a null modelo throws NullPointerException.
        if (modelo.equals("65")) { //NFC-e
            cfopsDoModeloReferenciado = carregarCfopsDeAcordoComOsValoresDeInicio(new String[]{"5"});
            return cfopsDoModeloReferenciado;
        } else {
            return lista;
        }
    }

    protected List<IItemDataSourceComValidade> carregarCfopsDeAcordoComOsValoresDeInicio(String[] valoresDeInicioAceitos) {
        List<IItemDataSourceComValidade> cfopsDaOperacao = new ArrayList<IItemDataSourceComValidade>();
        List<IItemDataSourceComValidade> listaItens = getListaItens();
        for (IItemDataSourceComValidade item : listaItens) {
            // The prefixes passed in are distinct single digits, so an item is added at most once.
            // For example, code "5102" with {"5","6","7"} matches only "5".
            for (String valorAceito : valoresDeInicioAceitos) {
                if (item.getCodigo().startsWith(valorAceito)) {
                    cfopsDaOperacao.add(item);
                }
            }
        }
        return cfopsDaOperacao;
    }
}
