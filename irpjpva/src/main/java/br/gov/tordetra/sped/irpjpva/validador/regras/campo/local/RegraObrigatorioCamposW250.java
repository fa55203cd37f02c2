package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

/**
 * Passes when at least one of ATIV_1..ATIV_13 or DESC_OUTROS holds "S", whichever field this rule
 * is attached to.
 */
public class RegraObrigatorioCamposW250 extends ValidadorAbstrato implements IValidadorCampoConteudo {

    // Mensagem de erro
    String idMsg = MensagensValidador.MSG_OBRIGATORIO_CAMPOS_W250.name();

    @Override
    public Resultado validar(Campo campo, Registro registro) {

        // The list is rebuilt on every call; every name must exist in the record, because
        // getCampo's result is used directly.
        ArrayList<String> nomesCampos = new ArrayList<String>();

        // Obter a lista de nomes dos campos desse registro.
        nomesCampos.add("ATIV_1");
        nomesCampos.add("ATIV_2");
        nomesCampos.add("ATIV_3");
        nomesCampos.add("ATIV_4");
        nomesCampos.add("ATIV_5");
        nomesCampos.add("ATIV_6");
        nomesCampos.add("ATIV_7");
        nomesCampos.add("ATIV_8");
        nomesCampos.add("ATIV_9");
        nomesCampos.add("ATIV_10");
        nomesCampos.add("ATIV_11");
        nomesCampos.add("ATIV_12");
        nomesCampos.add("ATIV_13");
        nomesCampos.add("DESC_OUTROS");

        // Percorrer os campos obtendo o valor de cada um deles no registro atual.
        for (String nome : nomesCampos) {

            // Case-sensitive: "s" does not count, and an empty value is simply not "S".
            String valorCampo = registro.getCampo(nome).getValor();

            // Com o valor presente na variável valorCampo, basta comparar se está igual a 'S' e prosseguir com a
            // validação.
            if (valorCampo.equals("S")) {
                // Se algum campo do registro contiver 'S' o arquivo passará
                return new Sucesso();
            }
        }
        // Não foi encontrado nenhum campo do registro contendo 'S' e o arquivo cairá em problema
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
}
