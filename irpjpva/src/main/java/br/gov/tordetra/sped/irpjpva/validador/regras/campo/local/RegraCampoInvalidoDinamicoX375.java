/*
 * Rejects a negative value in a field whose type is resolved for each record from the register's
 * CODIGO. The injected session, descriptor, object factory and persistence are handed to
 * UtilValidacao.obterModificadorTipo, which returns the type modifier for that code and field.
 * When the modifier's type is NUMERICO, the value is parsed, and a value below zero reports
 * MSG_ERRO_TIPO_CAMPO. A missing modifier, any other type, or unparseable text passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.Map;

public class RegraCampoInvalidoDinamicoX375 implements IValidadorCampoConteudo
{
    /**
     * These fields are set by Guice injection, and validar needs all four to be populated before
     * it runs.
     */
    @Inject
    private SessaoVep sessao;

    @Inject
    private DescritorEscrituracao descritor;

    @Inject
    private FabricaObjetosVep fabricaObjetos;

    @Inject
    private IPersistencia persistencia;

    @Override
    public Resultado validar(Campo campo, Registro registro)
    {
        String codigo = registro.getCampo("CODIGO").getValor();
        // A null result means no type modifier applies to this code, and the field passes
        // unchecked.
        ModificadorTipo modificadorTipo = UtilValidacao.obterModificadorTipo(codigo, descritor, registro.getMetadadosRegistro(), campo.getMetadadosCampo(), sessao, fabricaObjetos, persistencia);

        if (modificadorTipo != null)
        {
            EnumTipoCampo tipo = modificadorTipo.getTipo();
            // Only NUMERICO types are sign-checked here; every other type falls through to
            // success.
            if (tipo == EnumTipoCampo.NUMERICO)
            {
                try
                {
                    // The decimal comma becomes a point. For example, "-0,01" parses to -0.01 and
                    // is rejected, while "0" passes.
                    BigDecimal valor = new BigDecimal(campo.getValor().replace(',', '.'));

                    if (valor.compareTo(BigDecimal.ZERO) < 0)
                    {
                        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ERRO_TIPO_CAMPO.name(), registro, campo, null);
                    }
                }
                catch (NumberFormatException e)
                {
                    // Non-numeric text is not reported by this rule.
                    return new Sucesso();
                }
            }
        }
        return new Sucesso();
    }

    /**
     * No parameters are used.
     */
    public void parametrizar(Map<String, Object> parametros)
    {
    }
}
