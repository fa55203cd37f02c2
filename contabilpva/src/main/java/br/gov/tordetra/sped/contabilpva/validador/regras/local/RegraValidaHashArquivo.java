/*
 * Compares the hash stored in HASH_RTF with one computed from the file named in ARQ_RTF. On a
 * mismatch it raises an error on HASH_RTF that carries the computed hash and the path.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Verifica se o Hash calculado no RTF corresponde ao hash informado
 * 
 */
public class RegraValidaHashArquivo extends RegraRegistro {

    private static final String HASH_RTF = "HASH_RTF";

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Records without a HASH_RTF field are not checked.
        if (registro.getCampo(HASH_RTF) != null) {
        	String caminho = registro.getCampo("ARQ_RTF").getValor();
            String hashCampo = registro.getCampo(HASH_RTF).getValor();
            // An empty path skips hashing, and the resulting empty value means no error is raised
            // below.
            String hashCalc = Campo.verificaVazio(caminho) ? "" : UtilitarioHash.geraHashSHA1(new File(caminho));

            // Only a non-empty computed hash is compared, using exact case-sensitive equality, so
            // the stored value must match the text format UtilitarioHash returns.
            if (!Campo.verificaVazio(hashCalc) && !hashCalc.equals(hashCampo)) {
				@SuppressWarnings("rawtypes")
                Inconsistencia erro = FabricaInconsistencia.getSingleton()
                        .getErro(MensagensValidador.MSG_VALIDA_HASH_ARQUIVO.name(), registro,
                        		registro.getCampo("HASH_RTF"), hashCalc, Arrays.asList(caminho));
				inconsistencias.add(erro);            
            }
        }

        return inconsistencias;
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
