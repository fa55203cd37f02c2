/*
 * Lists the Ato Cotepe 017 report layouts, each constant pairing an id with the classpath location
 * of its .jrxml design. getRelatorio compiles that design with JasperCompileManager the first time
 * it is asked for and keeps the compiled JasperReport on the constant, so later calls reuse it.
 * Because enum constants exist once per class loader, that cache is shared by every caller of the
 * same constant.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017;

import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/**
 * 
 * Enum que contem os nomes, identificacao e arquivos .jrxml dos relatorios
 * referentes ao AtoCotepe017
 */

public enum EnumRelatoriosAtoCotepe017 implements IEnumRelatorios {

    /**
     * Every constant passes the same id string, so getId cannot tell the reports apart; only the
     * jrxml path differs between them.
     */
    CONSUMO_ESPECIFICO_PADRAO_COM_SUB_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/ConsumoEspecificoPadraoComSub_TipoLeiaute_Ato17.jrxml"),
    CORRECAO_APONTAMENTO_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/CorrecaoApontamento_TipoLeiaute_Ato17.jrxml"),
    CORRECAO_APONTAMENTO_ESTOQUE_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/CorrecaoApontamentoEstoque_TipoLeiaute_Ato17.jrxml"),
    DESMONTAGEM_MERCADORIA_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/DesmontagemMercadoria_TipoLeiaute_Ato17.jrxml"),
    MOVIMENTACAO_INTERNA_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/MovimentacaoInternaComSub_TipoLeiaute_Ato17.jrxml"),
    PRODUCAO_ESTOQUE_COM_SUB_GRUPO_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/ProducaoEstoqueComSub_grupo_TipoLeiaute_Ato17.jrxml"),
    PRODUCAO_ESTOQUE_COM_SUB_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/ProducaoEstoqueComSub_TipoLeiaute_Ato17.jrxml"),
    RCPE_SEM_APURACAO_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/RCPE_SEM_APURACAO_TipoLeiaute_Ato17.jrxml"),
    RCPE_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/RCPE_TipoLeiaute_Ato17.jrxml"),
    REPROCESSAMENTO_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/Reprocessamento_TipoLeiaute_Ato17.jrxml"),
    RESPECTIVO_CONSUMO_COM_LISTA_ATO_17("consumoEspecificoPadraoAto17", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato017/rcpe/jrxml/RespectivoConsumoComLista_TipoLeiaute_Ato17.jrxml");

    private String id;

    /**
     * The paths start with "/", so Class.getResourceAsStream resolves them from the classpath root
     * rather than relative to this enum's package.
     */
    private String caminhoJrxmlDoRelatorio;

    /**
     * Null until the first successful getRelatorio call; after that it holds the compiled design
     * for the life of the constant.
     */
    private JasperReport desenhoRelatorio;

    private EnumRelatoriosAtoCotepe017(String id, String caminhoJrxml) {
        this.id = id;
        this.caminhoJrxmlDoRelatorio = caminhoJrxml;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getCaminhoRelatorio() {
        return this.caminhoJrxmlDoRelatorio;
    }

    @Override
    public JasperReport getRelatorio() {
        // Compiles only on the first call; later calls skip straight to the return and hand back
        // the same JasperReport instance.
        if (this.desenhoRelatorio == null) {
            InputStream isRelatorio = EnumRelatoriosAtoCotepe017.class.getResourceAsStream(caminhoJrxmlDoRelatorio);
            try {
                desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
            } catch (JRException e) {
                // The path is printed before rethrowing so the failing design can be identified;
                // the cache stays null, so the next call tries to compile again.
                System.err.println(caminhoJrxmlDoRelatorio);
                throw new RuntimeException(e);
            }

        }

        return this.desenhoRelatorio;
    }

}
