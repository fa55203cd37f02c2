/*
 * Requires the key field on records whose IND_EMIT is "1" and whose model matches the key type,
 * unless the key is filled or the situation is "05". parse resolves the key field by probing
 * CHV_NFE, then CHV_CTE, then CHV_NFE_CTE, and stores the values in instance fields shared with
 * the later steps. getInconsistencia turns each hit into a warning or an error depending on the
 * period end date held in the session.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegraObrigatorioChvNfeCteTerceiros12001V1 extends ValidadorAbstrato implements
        IValidadorAoLerRegistro {

    private String campoCorrespondente;

    private String codMod;

    private String indEmit;

    private String codSit;

    private String chv;

    @Override
    public List<Inconsistencia> validarRegistro( Registro registro ) {
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse( registro );

        // Only an empty key continues; a filled key returns the empty list.
        if ( ! Campo.verificaVazio( chv ) ) {
            return inconsistencias;
        }

        // Situation "05" is exempt whatever the model.
        if ( codSit.equals( "05" ) ) {
            return inconsistencias;
        }

        if ( campoCorrespondente.equals( "CHV_NFE" ) && indEmit.equals( "1" )
                && codMod.equals( "55" ) && Campo.verificaVazio( chv ) ) {
            inconsistencias.add( getInconsistencia( registro,
                    MensagensValidador.MSG_OBRIGATORIO_CHV_NFE_TERCEIROS.name() ) );
        }
        // Model 63 is accepted here alongside 57 and 67, and equalsIgnoreCase acts like equals for
        // digits. Example: CHV_CTE empty, IND_EMIT "1", COD_MOD "63" yields
        // MSG_OBRIGATORIO_CHV_CTE_BPE_TERCEIROS_12001_V1.
        if ( campoCorrespondente.equals( "CHV_CTE" ) && indEmit.equals( "1" )
                && ( codMod.equals( "57" ) || codMod.equalsIgnoreCase( "63" ) || codMod.equals( "67" ) )
                && Campo.verificaVazio( chv ) ) {
            inconsistencias
                    .add( getInconsistencia( registro,
                            MensagensValidador.MSG_OBRIGATORIO_CHV_CTE_BPE_TERCEIROS_12001_V1.name() ) );
        }

        // The combined field accepts only 57 and 55, each with its own message; model 63 produces
        // nothing here.
        if ( campoCorrespondente.equals( "CHV_NFE_CTE" ) ) {
            if ( indEmit.equals( "1" ) && codMod.equals( "57" ) && Campo.verificaVazio( chv ) ) {
                inconsistencias.add( getInconsistencia( registro,
                        MensagensValidador.MSG_OBRIGATORIO_CHV_CTE_TERCEIROS.name() ) );
            }
            if ( indEmit.equals( "1" ) && codMod.equals( "55" ) && Campo.verificaVazio( chv ) ) {
                inconsistencias.add( getInconsistencia( registro,
                        MensagensValidador.MSG_OBRIGATORIO_CHV_NFE_TERCEIROS.name() ) );
            }
        }

        return inconsistencias;
    }

    private void parse( Registro registro ) {
        /* Obter o campo correspondente */
        try {
            registro.getCampo( "CHV_NFE" ).getValor();
            campoCorrespondente = "CHV_NFE";
        } catch (final NullPointerException e) {
            try {
                // The name is assigned before probing, so when CHV_CTE is absent the catch
                // replaces it. If CHV_NFE_CTE is absent too, the exception leaves parse.
                campoCorrespondente = "CHV_CTE";
                registro.getCampo( "CHV_CTE" ).getValor();
            } catch (final NullPointerException e1) {
                campoCorrespondente = "CHV_NFE_CTE";
                registro.getCampo( "CHV_NFE_CTE" ).getValor();
            }
        }
        try {
            codSit = registro.getCampo( "COD_SIT" ).getValor();
        } catch (final NullPointerException e) {
            codSit = "00";
        }
        try {
            indEmit = registro.getCampo( "IND_EMIT" ).getValor();
        } catch (final NullPointerException e) {
            // "00" never equals "1", so records without IND_EMIT pass every test below.
            indEmit = "00";
        }
        // A missing COD_MOD is swallowed after chv has been read.
        try {
            chv = registro.getCampo( campoCorrespondente ).getValor();
            codMod = registro.getCampo( "COD_MOD" ).getValor();
        } catch (final NullPointerException e) {
        }
    }

    public Inconsistencia getInconsistencia( Registro registro, String idMsg ) {
        final Campo campo = registro.getCampo( campoCorrespondente );
        // Expects a Date under Reg_0000_DT_FIN in the session. A period ending before the fixed
        // cutoff yields a warning; an equal or later one yields an error.
        final Date dtfin = (Date) this.sessao.getObjetoNaSessao( "Reg_0000_DT_FIN" );
        final Date dataLimite = Formatador.stringParaDate( "01/04/2012" );

        if ( dtfin.compareTo( dataLimite ) < 0 ) {
            return FabricaInconsistencia.getSingleton().getAdvertencia( idMsg, registro, campo,
                    null );
        } else {
            return FabricaInconsistencia.getSingleton().getErro( idMsg, registro, campo, null );
        }
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // Names COD_MOD as the extra field shown with the message.
        final String[] outrosCampos = new String[ 1 ];
        outrosCampos[ 0 ] = "COD_MOD";
        return outrosCampos;
    }
}
