/*
 * Reports one inconsistency when VL_ENTRADA and VL_SAIDA both hold a value, where a numeric zero
 * counts as empty. validarRegistro calls parse first, which copies both values into instance
 * fields that isPreenchido then tests, so the instance carries state from one call to the next.
 * getInconsistencia chooses the severity from the session's LIVRO_CAIXA value. During file import
 * it returns an error; otherwise it inserts a 9100 entry and returns a warning.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * RN.
 * - Os campos VL_ENTRADA e VL_SAIDA não podem estar ambos preenchidos (valores zero contam como não preenchidos).
 */
public class RegraEntradaSaidaObrigatorio extends ValidadorAbstrato 
							implements IValidadorEstruturaDoRegistro {

    /**
     * Names of the two fields read from the record.
     */
    private String campoVlEntrada = "VL_ENTRADA";
    private String campoVlSaida = "VL_SAIDA";

    /**
     * Overwritten on every parse, so each holds the last record seen.
     */
    private String vlEntrada;
    private String vlSaida;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        
        if (isPreenchido(vlEntrada) && isPreenchido(vlSaida)) {
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }
    
    /**
     * Null or empty counts as not filled, and non-numeric text counts as filled. Numeric text
     * counts as filled only when nonzero: "0" gives false and "150" gives true.
     * BigDecimal.compareTo ignores scale, so a zero written with decimals also counts as empty.
     */
    private boolean isPreenchido(String campo) {
        
        if (campo == null || campo.equals("")) {
            return false;
            
        } else if (UtilString.isNumero(campo)) {
            BigDecimal b = Campo.converte2BigDecimal(campo);
            return (b.compareTo(BigDecimal.ZERO) != 0);
            
        } else {
            return true;
        }
        
    }

    private void parse(Registro registro) {
        // A missing field is treated as the empty string, and so as not filled.
        this.vlEntrada = (registro.getCampo(campoVlEntrada) != null) ? registro.getCampo(campoVlEntrada).getValor() : "";
        this.vlSaida = (registro.getCampo(campoVlSaida) != null) ? registro.getCampo(campoVlSaida).getValor() : "";
    }

    /**
     * Returns null, so no extra fields are named in the message.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
    
    /**
     * The inconsistency is always attached to VL_ENTRADA, even though both fields take part in the
     * rule.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");
        String idMsg = MensagensValidador.MSG_ENTRADA_OU_SAIDA_OBRIGATORIO.name();
        
        if (contexto != null && contexto.equals("IMPORTACAO_ARQUIVO")) {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo(campoVlEntrada), null);
        }
        
        String idRegra = "REGRA_ENTRADA_SAIDA_OBRIGATORIO";
        Campo campo = registro.getCampo(campoVlEntrada);
        // The 9100 entry is written only outside file import, just before the warning is returned.
        UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
        
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

}
