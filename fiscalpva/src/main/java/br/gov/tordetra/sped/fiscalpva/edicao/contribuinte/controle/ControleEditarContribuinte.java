/*
 * Holds the state of one taxpayer edit session: the taxpayer, the editing facade opened for it and
 * the panel currently shown. editarContribuinte must run first. It stores the taxpayer, opens the
 * edit through UtilEdicao and primes the session from the first stored 0000 record; fecharEdicao
 * later closes that same facade. The annotations declare it as version 1 of
 * IControleEditarContribuinte for the MODULO_GERAL_PVA module, with singleton set to true.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.edicao.util.UtilEdicao;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

@VersaoModuloQueUtilizaServico ( idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1 )
@VersaoServico ( interfaceServico = IControleEditarContribuinte.class, versao = 1, singleton = true )
public class ControleEditarContribuinte implements IControleEditarContribuinte {

	// Written by NavegacaoArvoreContribuinteListener each time the user navigates the edit tree.
	protected PainelEditarDadosComCabecalho	painelRegistroAberto;
	protected EdicaoEscrituracao	        edicaoContribuinte;
	protected Contribuinte                  contribuinteEmEdicao;

	@Override
	public PainelEditarDadosComCabecalho getPainelRegistroAberto( ) {
		return painelRegistroAberto;
	}

	@Override
	public void setPainelRegistroAberto( PainelEditarDadosComCabecalho painelRegistroAberto ) {
		this.painelRegistroAberto = painelRegistroAberto;
	}

    // Reads the metadata of register 0000 from the edit's descriptor and runs the session writers
    // declared for it against the stored record.
    public void configurarSessaoEdicao( EdicaoEscrituracao edicaoContribuinte ) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

	    IPersistencia persistencia = edicaoContribuinte.getPersistencia( );
	    FabricaObjetosVep fabricaObjetos = edicaoContribuinte.getFabricaObjetos( );
	    
        MetadadosRegistro metadadosRegistro0000 = edicaoContribuinte.getDescritor( ).getMetadadosRegistro( "0000" );
	    
	    invocarGravadoresSessaoDoRegistro( persistencia, fabricaObjetos, metadadosRegistro0000 );
    }
	
	// Loads the first stored record described by the metadata. It then asks the object factory for
	// each declared session writer and lets every one copy data from that record into the session,
	// in list order. An empty writer list does nothing beyond the lookup.
	private void invocarGravadoresSessaoDoRegistro( IPersistencia persistencia, FabricaObjetosVep fabricaObjetos, MetadadosRegistro metadadosRegistro ) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {

        Registro registro = persistencia.getRegistroDAO( ).selecionarPrimeiroRegistro( metadadosRegistro, null );

        List< MetadadosGravadorSessao > gravadoresSessao = metadadosRegistro.getMetadadosGravadorSessao( );
        
        for ( MetadadosGravadorSessao metadadosGravadorSessao : gravadoresSessao ) {
                
                IGravadorSessao gravadorSessao = (IGravadorSessao) fabricaObjetos.getInstancia( metadadosGravadorSessao );
                
                gravadorSessao.gravarDadosNaSessao( registro );
        }        
	}
	
    @Override
    public void editarContribuinte( Contribuinte contribuinte, ITratadorExcecao tratadorExcecao ) throws ExcecaoBanco {

    	try {
   		    
   		    // Stored before opening, so if opening fails this field already names the new taxpayer
   		    // while edicaoContribuinte may still hold a previous edit.
   		    contribuinteEmEdicao = contribuinte;
   		    
    		edicaoContribuinte = UtilEdicao.abrirEdicao( contribuinte, tratadorExcecao );
    		
    		configurarSessaoEdicao( edicaoContribuinte );
		    
	    } catch ( ExcecaoRegistroCorrompido e ) {
		    // Both checked persistence failures are rethrown as the database exception the method
		    // declares.
		    throw FabricaExcecao.getExcecaoBanco( e );
	    } catch ( ExcecaoAcessoPersistencia e ) {
		    throw FabricaExcecao.getExcecaoBanco( e );
		}

    }

	@Override
    public Contribuinte getContribuinteEmEdicao( ) {
    	return contribuinteEmEdicao;
    }

	@Override
    public EdicaoEscrituracao getEdicaoContribuinte( ) {
    	return edicaoContribuinte;
    }

	@Override
    public void fecharEdicao( ) throws ExcecaoBanco {
    	
    	try {
	        // Throws NullPointerException if editarContribuinte never opened an edit, since the
	        // field is then null.
	        edicaoContribuinte.fechar( );
        } catch ( ExcecaoAcessoPersistencia e ) {
	        throw FabricaExcecao.getExcecaoBanco( e );
        }
    	
    }
	
}
