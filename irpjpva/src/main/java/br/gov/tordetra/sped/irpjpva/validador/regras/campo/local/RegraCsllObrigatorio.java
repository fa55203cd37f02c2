/*
 * Checks that the field is filled, using the FORMA_TRIB and APUR_CSLL values of record 0010 to
 * decide when an empty value is allowed. Record 0010 comes from the session when present,
 * otherwise from persistence; if neither yields one, the rule passes. The injected session,
 * persistence and descriptor are used only by validar, and parametrizar takes no parameters.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Map;

/**
 * RegraCsllObrigatorio
 * Valida a obrigatoriedade do preenchimento do campo conforme FORMA_TRIB e APUR_CSLL do registro 0010.
 */
public class RegraCsllObrigatorio implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

    @Inject
    private SessaoVep sessao;

    @Inject
    private IPersistencia persistencia;

    @Inject
    private DescritorEscrituracao descritor;

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        
        // The session is tried first, so persistence is queried only when record 0010 is not
        // already held there.
        Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        if (reg0010 == null) {
            try {
                // Loads record 0010 by the descriptor's metadata for that record, passing an empty
                // list as the second argument.
                reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
            }catch (Exception e){
                // A failed load leaves reg0010 null, so validation passes; the stack trace is
                // printed except when the descriptor id is "tela-criar-escrituracao".
                if(!descritor.getId().equals("tela-criar-escrituracao"))
                    e.printStackTrace();
            }
        }

        if(reg0010 != null){
            String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
            String apurCsll = reg0010.getCampo("APUR_CSLL").getValor();

            // Values 1, 2 or 3 pass at once; any other value, including an empty one, goes on to
            // the next checks.
            if(!campo.getValor().matches("1|2|3")) {
                 // FORMA_TRIB 8 or 9 together with APUR_CSLL "D" exempts the field, so an empty
                 // value then passes.
                 if(!(formaTrib.matches("8|9") && "D".equals(apurCsll))){
                    // Only an empty value reaches the error; a filled value outside 1, 2 or 3 is
                    // still accepted here.
                    if (Campo.verificaVazio(campo.getValor())) {
                        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CAMPO_OBRIGATORIO.name(), registro, campo, null);
                    }
                 }
            }
        }
        return new Sucesso();
    }

    public void parametrizar(Map<String, Object> parametros) {

    }
}
