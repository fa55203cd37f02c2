/*
 * Keeps the K156/K356 child records of a K155 or K355 record in step with their parent and pushes
 * each change on to the balance records through IControleReplicarDadosEcd. Field-edit
 * notifications capture the previous COD_CTA and COD_CCUS into static fields, which
 * notificarAlteracaoRegistro reads to decide between rebuilding the children and just refreshing
 * their balance fields. Children are rebuilt from the J051 rows that match the parent's account
 * and cost center, one child per row. Deletion is handled in two steps:
 * notificarPreExclusaoRegistro stores summed child values in the tuplas field, and
 * notificarExclusaoRegistro then uses them to update the balance records.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Only the field-edit, alteration, inclusion and exclusion notifications do work; the other
 * callbacks are empty.
 */
public class ObservadorRegistroK55 implements IObservadorRegistro {

    @Inject
    protected IPersistencia persistencia;

    @Inject
    protected FabricaObjetosVep fabricaObjetos;

    @Inject
    protected DescritorEscrituracao descritor;

    @Inject
    protected ITratadorExcecao tratadorExcecao;

    @Inject
    private SessaoVep sessao;

    /**
     * One list of field values per row from the SOMAR_FILHOS_K56 query.
     * notificarPreExclusaoRegistro fills it, and notificarExclusaoRegistro reads it, so the
     * pre-exclusion call must come first on the same instance.
     */
    private ArrayList<ArrayList<String>> tuplas = new ArrayList<ArrayList<String>>();

    /**
     * These are static, so the value captured by one field edit is shared by every instance. They
     * are reset after each change check, so a value from an earlier edit does not count again.
     */
    private static String codCtaAnterior;

    private static String codCCusAnterior;

    public void parametrizar( Map<String, Object> parametros ) {
    }

    /**
     * Always reports inactive, and setAtivo ignores its argument.
     */
    public boolean isAtivo() {
        return false;
    }

    public void setAtivo( boolean ativo ) {
    }

    public void notificarNavegacaoRegistro( PainelRegistro painel, Registro registroNovo, Registro registroAntigo ) {
    }

    public void notificarAlteracaoCampoRegistro( String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro ) {
    }

    /**
     * Only COD_CCUS and COD_CTA edits are recorded, and each edit records both fields so the next
     * change check has a baseline for each.
     */
    public void notificarAlteracaoCampoRegistro( JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro ) {
        if ( "COD_CCUS".equals( nomeCampo ) ) {
            // If the value really changed, the old value is kept; otherwise the new one is.
            // Example: COD_CCUS edited from "A" to "B" stores "A", which later differs from the
            // record's "B" and triggers a rebuild. An edit from "B" to "B" stores "B", which does
            // not.
            codCCusAnterior = novoValorCampo != null && !novoValorCampo.equals( antigoValorCampo ) ? antigoValorCampo : novoValorCampo;
            codCtaAnterior = registro.getCampo( "COD_CTA" ).getValor();
        }
        // Editing COD_CTA puts its old value into codCtaAnterior, which is later compared with
        // COD_CTA.
        if ( "COD_CTA".equals( nomeCampo ) ) {
            codCtaAnterior = novoValorCampo != null && !novoValorCampo.equals( antigoValorCampo ) ? antigoValorCampo : novoValorCampo;
            codCCusAnterior = registro.getCampo( "COD_CCUS" ).getValor();
        }
    }

    public void notificarPreAlteracao( Registro registroAlterado ) {
    }

    public void notificarAlteracaoRegistro( Registro registroAlterado ) {
        // Any record type other than K155 is treated as K355, with K356 as its child type.
        boolean isK155 = registroAlterado.getMetadadosRegistro().getId().equals( "K155" );
        MetadadosRegistro metadadosRegistroK56 = isK155 ? descritor.getMetadadosRegistro( "K156" ) : descritor.getMetadadosRegistro( "K356" );

        try {
            // When neither static holds a value (no captured edit), or both match the saved
            // record, control goes to the else branch and only the balance fields of the children
            // are refreshed.
            if ( ( codCCusAnterior != null && !codCCusAnterior.equals( registroAlterado.getCampo( "COD_CCUS" ).getValor() ) ) || ( codCtaAnterior != null && !codCtaAnterior.equals( registroAlterado.getCampo( "COD_CTA" ).getValor() ) ) ) {

                List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
                filtro.add( new FiltroCampoValorComparador( EnumVepCamposEstruturais.ID_PAI.getNomeCampo(), String.valueOf( registroAlterado.getId() ), EnumComparadores.IGUAL ) );
                IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarRegistrosFilhos( metadadosRegistroK56, registroAlterado.getId(), filtro );

                // Each old child is removed and then passed to replicar, so the balance records
                // reflect its removal before new children are created.
                for ( Registro r : iterador ) {
                    persistencia.getRegistroDAO().remover( r );
                    replicar( r );
                }
                iterador.fechar();
                // Rebuilds the children from J051 for the new account and cost center exactly as
                // for a newly inserted record.
                notificarInclusaoRegistro( registroAlterado );
            }
            else {

                List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
                filtro.add( new FiltroCampoValorComparador( EnumVepCamposEstruturais.ID_PAI.getNomeCampo(), String.valueOf( registroAlterado.getId() ), EnumComparadores.IGUAL ) );
                // The child count decides the update style. With zero children, nothing is
                // touched.
                long qtdRegsK56 = persistencia.getRegistroDAO().selecionarQuantidade( descritor.getMetadadosRegistro( isK155 ? "K156" : "K356" ), filtro );

                if ( qtdRegsK56 == 1 ) {

                    // The filter is rebuilt with the same parent-id condition before the single
                    // child is fetched.
                    filtro.clear();
                    filtro.add( new FiltroCampoValorComparador( EnumVepCamposEstruturais.ID_PAI.getNomeCampo(), String.valueOf( registroAlterado.getId() ), EnumComparadores.IGUAL ) );
                    Registro regK56 = persistencia.getRegistroDAO().selecionarRegistro( metadadosRegistroK56, filtro );

                    // With exactly one child, the parent's final balance and its indicator are
                    // copied to it unchanged.
                    regK56.getCampo( "VL_SLD_FIN" ).setValor( registroAlterado.getCampo( "VL_SLD_FIN" ).getValor() );
                    regK56.getCampo( "IND_VL_SLD_FIN" ).setValor( registroAlterado.getCampo( "IND_VL_SLD_FIN" ).getValor() );
                    persistencia.getRegistroDAO().atualizar( regK56 );
                    replicar( regK56 );
                }
                else if ( qtdRegsK56 > 1L ) {

                    IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarRegistrosFilhos( metadadosRegistroK56, registroAlterado.getId(), filtro );
                    for ( Registro r : iterador ) {
                        r.getCampo( "VL_SLD_FIN" ).setValor( "" );
                        r.getCampo( "IND_VL_SLD_FIN" ).setValor( registroAlterado.getCampo( "IND_VL_SLD_FIN" ).getValor() );
                        persistencia.getRegistroDAO().atualizar( r );
                        replicar( r );
                    }
                    iterador.fechar();
                }
            }
        }
        catch ( ExcecaoAcessoPersistencia e ) {
            tratadorExcecao.tratarExcecao( e );
        }
        catch ( ExcecaoRegistroCorrompido e ) {
            tratadorExcecao.tratarExcecao( e );
        }
        catch ( ExcecaoLeituraTabelaExterna e ) {
            tratadorExcecao.tratarExcecao( e );
        }
        finally {
            // Cleared in finally, even when a persistence error was handled, so the next
            // alteration starts without a captured edit.
            codCtaAnterior = null;
            codCCusAnterior = null;
        }
    }

    public void notificarPreInclusaoRegistro( Registro registroNovo ) {
    }

    public void notificarInclusaoRegistro( Registro registroNovo ) {

        // Same K155→K156, otherwise K356, choice as in notificarAlteracaoRegistro.
        MetadadosRegistro metadadosRegistroK56 = registroNovo.getMetadadosRegistro().getId().equals( "K155" ) ? descritor.getMetadadosRegistro( "K156" ) : descritor.getMetadadosRegistro( "K356"
        );

        try {
            // The same COD_CTA/COD_CCUS parameters feed both the count query and the row query, so
            // the count matches the rows iterated below.
            List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
            parametros.add( new ParametroCampoValor( "COD_CTA", registroNovo.getCampo( "COD_CTA" ).getValor() ) );
            parametros.add( new ParametroCampoValor( "COD_CCUS", registroNovo.getCampo( "COD_CCUS" ).getValor() ) );

            IIteradorRegistro iteradorCount = persistencia.getRegistroDAO().executarPesquisa( EnumQueries.OBTER_COUNT_CONTAS_J051.name(), parametros );
            // The count is read as text from the first column of the single result row.
            long qtdJ051MesmaContaCCusto = Long.parseLong( iteradorCount.proximo().getCampo( 0 ).getValor() );
            iteradorCount.fechar();

            // If no J051 row matches, no child is inserted.
            if ( qtdJ051MesmaContaCCusto > 0L ) {

                String vlrSaldoFinal = "";
                // The parent's final balance is kept only when exactly one J051 row matches.
                // Example: with 3 matches, all 3 children get an empty VL_SLD_FIN.
                if ( qtdJ051MesmaContaCCusto == 1L ) {
                    vlrSaldoFinal = registroNovo.getCampo( "VL_SLD_FIN" ).getValor();
                }

                IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa( EnumQueries.OBTER_CONTAS_J051.name(), parametros );
                for ( Registro regJ51 : iterador ) {
                    // A fresh child is built for each J051 row, taking its referential account
                    // code from that row.
                    Registro regK56 = new Registro( registroNovo.getId().longValue(), metadadosRegistroK56 );

                    regK56.getCampo( "COD_CTA_REF" ).setValor( regJ51.getCampo( "COD_CTA_REF" ).getValor() );
                    regK56.getCampo( "VL_SLD_FIN" ).setValor( vlrSaldoFinal );
                    regK56.getCampo( "IND_VL_SLD_FIN" ).setValor( registroNovo.getCampo( "IND_VL_SLD_FIN" ).getValor() );

                    persistencia.getRegistroDAO().inserir( regK56 );


                    // Only the single-match case is propagated to the balance, since children with
                    // an empty balance carry no value to propagate.
                    if ( qtdJ051MesmaContaCCusto == 1L ) {
                        replicar( regK56 );
                    }
                }
                iterador.fechar();
            }

        }
        catch ( ExcecaoAcessoPersistencia e ) {
            tratadorExcecao.tratarExcecao( e );
        }
        catch ( ExcecaoLeituraTabelaExterna e ) {
            tratadorExcecao.tratarExcecao( e );
        }
    }

    /**
     * Prepares the replication control with the persistence, object factory, descriptor, session
     * bookkeeping and the 0010 and 0020 records, then propagates one child record to the balance.
     * It is called after each insert, update or removal of a child.
     */
    private void replicar( Registro registrok56 ) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // With an empty filter, selecionarRegistro picks the 0010 record, and likewise the 0020
        // record on the next line, without any condition.
        Registro reg0010 = persistencia.getRegistroDAO().selecionarRegistro( descritor.getMetadadosRegistro( "0010" ), Collections.<FiltroCampoValorComparador> emptyList() );
        Registro reg0020 = persistencia.getRegistroDAO().selecionarRegistro( descritor.getMetadadosRegistro( "0020" ), Collections.<FiltroCampoValorComparador> emptyList() );
        // The control is fetched from the factory singleton on every call and reconfigured each
        // time, so no setup is carried over between calls.
        IControleReplicarDadosEcd controleReplicar = (IControleReplicarDadosEcd) FabricaControle.getSingleton().getServico( IControleReplicarDadosEcd.class );

        controleReplicar.setPersistencia( persistencia );
        controleReplicar.setFabricaObjetos( fabricaObjetos );
        controleReplicar.setDescritor( descritor );
        controleReplicar.setRegistro0010( reg0010 );
        controleReplicar.setRegistro0020( reg0020 );
        controleReplicar.setEscrituracao( (IEscrituracao) sessao.getObjetoNaSessao( Escrituracao.class ) );

        controleReplicar.propagarAlteracaoRegistroK56ParaBalanco( registrok56 );
    }

    public void notificarPreExclusaoRegistro( Registro registroExcluir ) {


        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // The query takes the parent type, its first listed child type and the parent id as named
        // parameters.
        parametros.add( new ParametroCampoValor( "K55", registroExcluir.getMetadadosRegistro().getId() ) );
        parametros.add( new ParametroCampoValor( "K56", ( (MetadadosRegistro) registroExcluir.getMetadadosRegistro().getMetadadosRegistros().get( 0 ) ).getId() ) );
        parametros.add( new ParametroCampoValor( "ID", registroExcluir.getId().toString() ) );
        // For K355 the initial-balance term is the literal "0". For other types it is the SQL text
        // returned by getSql, passed in as a parameter value rather than as a computed number.
        if ( registroExcluir.getMetadadosRegistro().getId().equals( "K355" ) ) {
            parametros.add( new ParametroCampoValor( "SOMA_SLD_INICIAL_OU_ZERO", "0" ) );
        }
        else {
            String somaSldInicial = persistencia.getRegistroDAO().getSql( EnumQueries.SOMA_SLD_INICIAL.name(), new ArrayList<ParametroCampoValor>() );
            parametros.add( new ParametroCampoValor( "SOMA_SLD_INICIAL_OU_ZERO", somaSldInicial ) );
        }

        try {
            IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa( EnumQueries.SOMAR_FILHOS_K56.name(), parametros );

            // Cleared before loading, so only the rows for the record being deleted remain.
            tuplas.clear();
            for ( Registro r : registros ) {
                // A capacity of 4 is only an initial size; each tuple holds every field value of
                // the row in order. Index 0 is later used as PER_APUR and index 1 as CODIGO.
                ArrayList<String> tupla = new ArrayList<String>( 4 );
                for ( Campo c : r.getCampos() ) {
                    tupla.add( c.getValor() );
                }
                tuplas.add( tupla );
            }
            registros.fechar();
        }
        catch ( ExcecaoAcessoPersistencia e ) {
            tratadorExcecao.tratarExcecao( e );
        }

    }

    /**
     * Replays the tuplas collected before deletion against each balance record type so that their
     * values are adjusted; if tuplas is empty, no balance record is touched.
     */
    public void notificarExclusaoRegistro( Registro registroExcluido ) {

        try {
            // These arrays are parallel: index i pairs a balance type with its period type, e.g.
            // L300 with L030 and P150 with P030.
            String[] registrosBalanco = { "L100", "L300", "P100", "U100", "P150", "U150" };
            String[] registrosPeriodo = { "L030", "L030", "P030", "U030", "P030", "U030" };

            Registro reg0010 = persistencia.getRegistroDAO().selecionarRegistro( descritor.getMetadadosRegistro( "0010" ), Collections.<FiltroCampoValorComparador> emptyList() );
            Registro reg0020 = persistencia.getRegistroDAO().selecionarRegistro( descritor.getMetadadosRegistro( "0020" ), Collections.<FiltroCampoValorComparador> emptyList() );
            IControleReplicarDadosEcd controleReplicar = (IControleReplicarDadosEcd) FabricaControle.getSingleton().getServico( IControleReplicarDadosEcd.class );

            controleReplicar.setDescritor( descritor );
            controleReplicar.setPersistencia( persistencia );
            controleReplicar.setRegistro0010( reg0010 );
            controleReplicar.setRegistro0020( reg0020 );
            controleReplicar.setFabricaObjetos( fabricaObjetos );


            for ( int i = 0; i < registrosBalanco.length; i++ ) {
                for ( ArrayList<String> tupla : tuplas ) {
                    List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
                    parametros.add( new ParametroCampoValor( "REG_BAL", registrosBalanco[i] ) );
                    parametros.add( new ParametroCampoValor( "REG_PER", registrosPeriodo[i] ) );
                    parametros.add( new ParametroCampoValor( "PER_APUR", tupla.get( 0 ) ) );
                    parametros.add( new ParametroCampoValor( "CODIGO", tupla.get( 1 ) ) );
                    // For each balance type and tuple, the balance record for that period and code
                    // is looked up. Only the first result is used.
                    IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa( descritor.getMetadadosRegistro( registrosBalanco[i] ), EnumQueries.OBTER_REGISTRO_BALANCO.name(),
                            parametros );
                    Registro registro = registros.proximo();
                    registros.fechar();

                    if ( registro != null ) {
                        // L300, P150 and U150 are updated in VALOR only. The other types are
                        // updated in VAL_CTA_REF_FIN and then VAL_CTA_REF_INI; e.g. an L100 match
                        // gets two atualizarBalanco calls, and an L300 match gets one.
                        String nomeCampo = ( !registrosBalanco[i].equals( "L300" ) && !registrosBalanco[i].equals( "P150" ) && !registrosBalanco[i].equals( "U150" ) ) ? "VAL_CTA_REF_FIN" : "VALOR";
                        controleReplicar.atualizarBalanco( tupla, nomeCampo, registro );

                        if ( !registrosBalanco[i].equals( "L300" ) && !registrosBalanco[i].equals( "P150" ) && !registrosBalanco[i].equals( "U150" ) ) {
                            nomeCampo = "VAL_CTA_REF_INI";
                            controleReplicar.atualizarBalanco( tupla, nomeCampo, registro );
                        }
                    }
                }
            }
        }
        catch ( ExcecaoAcessoPersistencia e ) {
            // Errors are handed to tratadorExcecao and not rethrown, so any balance updates
            // already made are kept.
            tratadorExcecao.tratarExcecao( e );
        }
        catch ( ExcecaoLeituraTabelaExterna e ) {
            tratadorExcecao.tratarExcecao( e );
        }
    }

    public void notificarFechamentoDoRegistro( Registro ultimoRegistroExibido ) {
    }
}
