/*
 * Lists five report titles with their ids; these constants have no design file to compile. Each
 * constant holds a JasperPrint cache that works like the ISS report enum's. It is keyed by a
 * ParametroPesquisa's hashCode, or by 0 without a parameter, and is active only when cacheReport
 * in configuracoes/spedfiscal.properties reads as true. With caching off, the store and clear
 * methods do nothing and the lookups return null.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013;

import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import net.sf.jasperreports.engine.JasperPrint;

public enum EnumRelatoriosTitulosExibidoAto011 implements IRelatoriosTitulosExibido {

    CORRECAOAPONTAMENTO("correcaoApontamento", "RCPE - CORREÇÃO DE APONTAMENTO"), CORRECAOAPONTAMENTOESTOQUE("correcaoApontamentoEstoque", "RCPE - CORREÇÃO DE APONTAMENTO - ESTOQUE ESCRITURADO"), REPROCESSAMENTO("reprocessamento", "RCPE - REPROCESSAMENTO DE MERCADORIAS"), 
    DESMONTAGEMMERCADORIAS("desmontagemMercadorias", "RCPE - DESMONTAGEM DE MERCADORIAS"), DIFAL("diferencialAliquota", "REGISTROS FISCAIS DA APURAÇÃO DO ICMS DIFERENCIAL DE ALÍQUOTA - UF ORIGEM/DESTINO EC 87/15");


    private String id;
    private String titulo;
    private boolean ativado = false;
    /**
     * Built in every case, so the cache methods never meet a null map.
     */
    private HashMap<Integer, JasperPrint> cache;
    /**
     * Mutable state on a shared enum constant: a value set for one report display stays for every
     * later use of that constant.
     */
    private boolean exibirDetalheDocumentos;

    private EnumRelatoriosTitulosExibidoAto011(String id, String titulo) {
        this.id = id;
        this.titulo = titulo;

        Properties properties = new Properties();
        try {
            // The path is relative to the working directory and the file is read once per
            // constant, five times in all. An IOException leaves ativado false and is only
            // printed.
            properties.load(new FileInputStream("configuracoes/spedfiscal.properties"));
            // Only "true", in any letter case, turns caching on; a missing key yields false.
            ativado = new Boolean(properties.getProperty("cacheReport")).booleanValue();
        } catch (IOException erro) {
            erro.printStackTrace();
        }
        cache = new HashMap<Integer, JasperPrint>();
    }
    
    public String getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void guardarNoCache(ParametroPesquisa parametroPesquisa, JasperPrint jasperPrint) {
        if (ativado){
            // The hash alone is the key, so parameters with equal hashCode values overwrite one
            // another.
            cache.put(parametroPesquisa.hashCode(), jasperPrint);
        }
    }
    public void guardarNoCache(IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, JasperPrint jasperPrint) {

    }

    public void guardarNoCache(JasperPrint jasperPrint) {
        if (ativado){
            cache.put(0, jasperPrint);
        }
    }

    public JasperPrint obterRelatorioDoCache(ParametroPesquisa parametroPesquisa) {
        // Returns a result only when caching is on and an entry exists under this parameter's
        // hash; otherwise it returns null.
        if (ativado && cache.containsKey(parametroPesquisa.hashCode())) {
            return cache.get(parametroPesquisa.hashCode());
        }
        return null;
    }

    public void setExibirDetalheDocumentos(boolean b) {
        this.exibirDetalheDocumentos = b;

    }

    public boolean exibirDetalheDocumentos() {
        return this.exibirDetalheDocumentos;
    }

    public JasperPrint obterRelatorioDoCacheSemParametro() {
        if (ativado && cache.containsKey(0)) {
            return cache.get(0);
        }
        return null;
    }

    public void limparRelatorioCache(ParametroPesquisa parametroPesquisa) {
        if (ativado){
            int key = parametroPesquisa.hashCode();
            if (cache.containsKey(key)) {
                cache.remove(key);
            }
        }
    }
    
    public void limparRelatorioCacheSemParametro() {
        if (ativado){
            // 0 is the slot guardarNoCache(JasperPrint) writes to, so this clears only the
            // parameterless result.
            int key = 0;
            if (cache.containsKey(key)) {
                cache.remove(key);
            }
        }
    }
    
    public void limparTodosRelatorioCache(){
        if (ativado){
            // Empties this constant's map only; the other titles keep their entries.
            cache.clear();
        }
    }
    
}
