/*
 * Requires the validated field unless FORMA_TRIB of register 0010 is one of the codes 2, 4, 6 or
 * 7. When the field is required and empty, it reports MSG_CAMPO_OBRIGATORIO_LUCRO_REAL. Register
 * 0010 comes from the injected session only. Together with RegraCampoX350NaoPreencher, code 6 is
 * exempt here and forbidden there.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public class RegraCampoX350Obrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo
{
    @Inject
    private SessaoVep sessao;

    @Override
    public Resultado validar(Campo campo, Registro registro)
    {
        String valorCampo = campo.getValor();
        // Precondition: Registro0010 is in the session and its FORMA_TRIB is non-null, since
        // matches is called on it directly.
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();

        // matches needs the whole value to be one code. "6" is exempt, but "16" and an empty
        // string are not, so for those an empty field raises the error.
        if (!formaTrib.matches("2|4|6|7"))
        {
            if (Campo.verificaVazio(valorCampo))
            {
                return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CAMPO_OBRIGATORIO_LUCRO_REAL.name(), registro, campo, null);
            }
        }

        return new Sucesso();
    }
}
