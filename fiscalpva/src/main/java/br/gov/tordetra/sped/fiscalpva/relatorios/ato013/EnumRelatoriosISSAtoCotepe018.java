/*
 * Lists ISS report designs, each with an id, a classpath .jrxml path and a display title. Each
 * constant compiles its design lazily and also keeps its own map of filled JasperPrint results.
 * The map is keyed by a ParametroPesquisa's hashCode, or by 0 for reports stored without a
 * parameter. Caching is on only when the cacheReport property in
 * configuracoes/spedfiscal.properties reads as true. Otherwise every store, lookup and clear call
 * does nothing, and lookups return null. A lookup finds a result only after a guardarNoCache call
 * with a matching key on the same constant.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013;

import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

public enum EnumRelatoriosISSAtoCotepe018 implements IEnumRelatorios, IRelatoriosTitulosExibido {

    REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE("registroServicosTomadosAdquiridosDeclarante",
            "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/registroServicosTomadosAdquiridosDeclarante.jrxml",
            "Serviços Tomados(adquiridos pelo declarante)"), REGISTRO_SERVICOS_PRESTADOS_DECLARANTE("registroServicosPrestadossDeclarante",
            "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/registroServicosPrestadossDeclarante.jrxml", "Serviços prestados(prestados pelo declarante)"), REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA(
            "registroPrestadosInstituicaoFinanceira", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/registroPrestadosInstituicaoFinanceira.jrxml",
            "Serviços Prestados por Instituição Financeira"), SOCIEDADES_UNIPROFISSIONAIS("sociedadesUniprofissionais", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/sociedadesUniprofissionais.jrxml",
            "Sociedades Uniprofissionais"), SUBSOCIEDADES_UNIPROFISSIONAIS("subSociedadesUniProfissionaisB510",
            "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/subSociedadesUniProfissionaisB510.jrxml", "Profissionais (Sócios e empregados da Sociedade"), RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM(
            "resumoServPrestadosDeclaranteAliqItem", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/resumoServPrestadosDeclaranteAliqItem.jrxml", "Resumo de Serviços Prestados pelo Declarante por combinação de Alíquota e Item da lista de serviços"), RESUMO_RET_ISS_SERV_PRESTADOR(
            "resumoRetISSServPrestador", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/resumoRetISSServPrestador.jrxml",
            "Resumo de Retenções de Iss pelos Serviços Tomados por Prestador(aquisições do declarante"), RESUMO_RET_ISS_SERV_TOMADOR("resumoRetISSServTomador",
            "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/resumoRetISSServTomador.jrxml", "Resumo das retenções de ISS pelos Serviços Prestados por Tomador (prestações do declarante"), DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL(
            "deducoesISS", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/deducoesISS.jrxml", "Deduções do ISS(Próprio, ST e Uniprofissional"), APURACOES_ISS_RECOLHER(
            "apuracoesISSRecolher", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/apuracoesISSRecolher.jrxml", "Apuração do ISS a recolher (Próprio, substituto e uniprofissional)"),
            /**
             * This constant and the next share the title "Observações adicionais" and differ only
             * in their design file.
             */
            SUB_OBSERVACOES_842_PX("observavoces842px", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/subObservacao842px.jrxml", "Observações adicionais"),
            SUB_OBSERVACOES_595_PX("observacoers595px", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato013/iss/jrxml/subObservacao595x.jrxml", "Observações adicionais");

    private String id;
    /**
     * Stays false when the properties file cannot be read or has no cacheReport entry.
     */
    private boolean ativado = false;
    /**
     * One map per constant, so results stored for one report are never visible through another.
     */
    private HashMap<Integer, JasperPrint> cache;
    private String caminhoJrxmlDoRelatorio;
    private String titulo;
    private JasperReport desenhoRelatorio;
    private boolean exibirDetalheDocumentos;

    private EnumRelatoriosISSAtoCotepe018(final String id, final String caminhoJrxml, final String tituloParametro) {
        this.id = id;
        caminhoJrxmlDoRelatorio = caminhoJrxml;
        titulo = tituloParametro;

        final Properties properties = new Properties();
        // The relative path resolves against the process's working directory. The file is opened
        // once for each of the twelve constants while the enum initializes, and each stream is
        // closed by try-with-resources.
        try (FileInputStream fIS = new FileInputStream("configuracoes/spedfiscal.properties")){
            properties.load(fIS);
            // new Boolean(String) is true only for "true" in any letter case. A missing property
            // gives null and therefore false.
            ativado = new Boolean(properties.getProperty("cacheReport"));
        } catch (IOException e) {
            // A read failure is only printed, so construction continues with caching off.
            e.printStackTrace();
        }
        // Created even when caching is off, so the map is never null when the cache methods run.
        cache = new HashMap<Integer, JasperPrint>();
    }

    @Override
    public String getId() {
        return id;
    }

    public String getCaminhoRelatorio() {
        return caminhoJrxmlDoRelatorio;
    }

    @Override
    public String getTitulo() {
        return titulo;
    }

    @Override
    public JasperReport getRelatorio() {
        if (desenhoRelatorio == null) {
            // Same lazy compile as the other report enum: the compiled design is kept after the
            // first success, and on failure the path is printed and the error rethrown unchecked.
            final InputStream isRelatorio = EnumRelatoriosISSAtoCotepe018.class.getResourceAsStream(caminhoJrxmlDoRelatorio);
            try {
                desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
            } catch (final JRException e) {
                System.err.println(caminhoJrxmlDoRelatorio);
                throw new RuntimeException(e);
            }
        }
        return desenhoRelatorio;
    }

    @Override
    public void guardarNoCache(IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, JasperPrint jasperPrint) {
    }

    @Override
    public void guardarNoCache(ParametroPesquisa parametroPesquisa, JasperPrint jasperPrint) {
        if (ativado) {
            // The key is only the hash, so any two parameter objects with equal hashCode values
            // share one slot, and a later store replaces the earlier one.
            cache.put(parametroPesquisa.hashCode(), jasperPrint);
        }
    }

    @Override
    public void guardarNoCache(JasperPrint jasperPrint) {
        if (ativado) {
            // Key 0 is the parameterless slot. A ParametroPesquisa whose hashCode is 0 would
            // address the same entry.
            cache.put(0, jasperPrint);
        }
    }

    @Override
    public JasperPrint obterRelatorioDoCache(ParametroPesquisa parametroPesquisa) {
        // A stored null and a missing entry both come back as null, so callers cannot tell them
        // apart.
        if (ativado && cache.containsKey(parametroPesquisa.hashCode())) {
            return cache.get(parametroPesquisa.hashCode());
        }
        return null;
    }

    /**
     * The flag lives on the shared enum constant, so setting it affects every later user of this
     * report until it is set again.
     */
    public void setExibirDetalheDocumentos(boolean b) {
        exibirDetalheDocumentos = b;

    }

    public boolean exibirDetalheDocumentos() {
        return exibirDetalheDocumentos;
    }

    @Override
    public JasperPrint obterRelatorioDoCacheSemParametro() {
        if (ativado && cache.containsKey(0)) {
            return cache.get(0);
        }
        return null;
    }

    @Override
    public void limparRelatorioCache(ParametroPesquisa parametroPesquisa) {
        if (ativado) {
            // Removes only the entry under this parameter's hash. The parameterless entry at key 0
            // stays unless the hash is also 0.
            final int key = parametroPesquisa.hashCode();
            if (cache.containsKey(key)) {
                cache.remove(key);
            }
        }
    }

    @Override
    public void limparRelatorioCacheSemParametro() {
        if (ativado) {
            final int key = 0;
            if (cache.containsKey(key)) {
                cache.remove(key);
            }
        }
    }

    @Override
    public void limparTodosRelatorioCache() {
        if (ativado) {
            // Drops both parameter-keyed and parameterless entries, but only for this constant.
            cache.clear();
        }
    }

}
