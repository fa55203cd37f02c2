/*
 * Checks one record: when NIVEL_AGL holds a number above 1, COD_AGL_SUP must not be blank, or else
 * a single mandatory-field error pointing at COD_AGL_SUP is returned. validarRegistro reads the
 * fields and decides, and getInconsistencia builds the error through the shared
 * FabricaInconsistencia singleton.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Validação local:
 * Se NIVEL_AGL>1, deve ser informado o COD_AGL_SUP
 *
 * Campo: COD_AGL_SUP
 */
public class RegraCodAglSupObrigatorio extends RegraRegistro {

    @Override
    public String[] getOutrosCamposMsg() {
        return new String[0];
    }

    /**
     * Se NIVEL_AGL>1, deve ser informado o COD_AGL_SUP
     *
     * @param registro
     * @return lista de inconsistencias encontradas
     * @throws ExcecaoValidacao
     */
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();

        // pegando o conteudo dos campos
        String nivelAgl = registro.getCampo("NIVEL_AGL").getValor();

        // se o nivelAgl não estiver vazio, valida
        if (StringUtils.isNotBlank(nivelAgl)) {
            String codAglSup = registro.getCampo("COD_AGL_SUP").getValor();
            // toInt yields 0 for text that is not a whole number, so a NIVEL_AGL such as "A" or
            // "1.5" passes with no error, while "3" with an empty COD_AGL_SUP gives one error.
            int nivelAglAsInt = NumberUtils.toInt(nivelAgl);
            if (nivelAglAsInt > 1) {
                // Blank covers null, empty and whitespace-only values, so a COD_AGL_SUP of only
                // spaces counts as not informed.
                if (StringUtils.isBlank(codAglSup)) {
                    inconsistencias.add(getInconsistencia(registro));
                }
            }
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        // The enum constant's name is the message key, and no extra message parameters are passed.
        String idMsg = MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name();
        Campo campo = registro.getCampo("COD_AGL_SUP");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
}
