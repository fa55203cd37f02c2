package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import com.google.inject.Inject;

/**
 * Decides, for the record currently read, whether the parser advances in the file (Itera.ARQUIVO)
 * or in the expected layout (Itera.XML), logging obligation errors along the way.
 */
public class ControleObrigatoriedadeValidacao implements IControleObrigatoriedade {

    @Inject
    protected IRegistrarInconsistencia controleRegistroErro;

    @Inject
    protected IControleHierarquia controleHierarquia;

    @Inject
    protected IPersistencia persistencia;

    @Inject
    protected DescritorEscrituracao descritor;

    @Inject
    protected FabricaObjetosVep fabricaObjetos;

    @Inject
    protected IGerenteObrigatoriedade gerenteObrigatoriedade;

	@Override
	public Itera executaValidacaoObrigatoriedade (Registro registro,
			Long ocorrencia,
			Long idRegistroPaiEsperado) throws ExcecaoValidacao {
		
        // Informacoes sobre o registro esperado
        MetadadosRegistro metadadosRegistroEsperado = controleHierarquia.getMetadadosAtualRegistroEsperado();
        // The third argument is null, so rules see no extra parameters here.
        EnumTipoObrigatoriedadeRegistro obrigatoriedadeRegistroEsperado = gerenteObrigatoriedade.getObrigatoriedadeRegistro(registro, metadadosRegistroEsperado, null);
		
	    String idRegistroEsperado = metadadosRegistroEsperado.getId();
	    
	    // Stays empty for non-record lines, so the equality test below can never match an expected
	    // id.
	    String idRegistroLido = ""; 

	    // Reset first so a record reused from an earlier call does not keep a stale "equal to
	    // expected" mark.
	    registro.setRegistroIgualEsperado(false);
        if (registro.isRegistro()) {
            idRegistroLido = registro.getMetadadosRegistro().getId();
        }

        
        // A matching record always consumes the file line, even when it must not exist; the error
        // is logged but parsing moves on.
        if (registro.isRegistro()
            && idRegistroLido.equals(idRegistroEsperado)) {
            // O registro eh o esperado, ou seja, a partir dele eh possivel identificar o tipo de obrigatoriedade aplicada
            
            if (obrigatoriedadeRegistroEsperado == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
                // Rotina de erro - registro nao deve ser informado
                idRegistroEsperado = null;
                // Recupera a mensagem de erro para o caso nao deve existir
                String mensagem = (metadadosRegistroEsperado.getMetadadoObrigatoriedade() != null) ? metadadosRegistroEsperado.getMetadadoObrigatoriedade().getIdMsgNaoDeveExistir() : null;
                // An empty message id in the metadata counts as absent and falls back to the
                // generic message.
                if (mensagem == null || mensagem.equals("")){
                    mensagem = MensagensValidador.MSG_REGISTRO_NAO_DEVE_SER_INFORMADO.name();
                }
                
                // idRegistroEsperado is null here, so the inconsistency carries no expected record
                // name.
                Inconsistencia erroNaoDeveSerInformado = criarInconsistencia (mensagem, idRegistroLido, idRegistroEsperado, registro);
                controleRegistroErro.adicionarInconsistencia(erroNaoDeveSerInformado);
                // Nao marca o ponteiro de obrigatoriedade para ficar no mesmo registro
            }
            
            // Informa que o registro atual eh o esperado (assim na hora de montar a arvore nao exibe as rotinas de confirmacao de registro esperado) 
            registro.setRegistroIgualEsperado(true);
            
            // Le a proxima linha do arquivo (incrementa o ponteiro do arquivo) 
            return Itera.ARQUIVO;
        }

        // A positive ocorrencia means the mandatory record already appeared at least once, so
        // moving to the next expected record raises no error.
        if (obrigatoriedadeRegistroEsperado  == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO){
            // O registro esperado deve ser informado
        	// Marca o ponteiro do controle de hierarquia para o proximo registro do XML
            if (ocorrencia > 0) {
                return Itera.XML;
            }
            // Rotina de erro - registro requerido conforme previsto no leiaute
            // Recupera a mensagem de erro para o caso obrigatorio
            String mensagem = (metadadosRegistroEsperado.getMetadadoObrigatoriedade() != null) ? metadadosRegistroEsperado.getMetadadoObrigatoriedade().getIdMsgObrigatorio() : null;
            if (mensagem == null || mensagem.equals("")){
                mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
            }
            
            // The error is attached to the expected parent record, since no record of this type
            // was read.
            Inconsistencia erroObrigatoriedade = criarInconsistencia (mensagem, idRegistroPaiEsperado, idRegistroEsperado);
            controleRegistroErro.adicionarInconsistencia(erroObrigatoriedade);
            // Marca o ponteiro do controle de hierarquia para o proximo registro do XML
            return Itera.XML;
        }

        // Registro lido diferente do esperado e esperado nao obrigatorio - nenhuma inconsistencia
        // Marca o ponteiro do controle de hierarquia para o proximo registro do XML
        return Itera.XML;
	}
	
	/**
	 * Builds an error on the record actually read; the first field is attached only when a read id
	 * is given.
	 */
	private Inconsistencia criarInconsistencia ( String mensagem,
            String idRegistroLido,
            String idRegistroEsperado,
            Registro registro ){
	    
	    // Verifica se existe mensagem customizada
        String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
        // A message id set by the obligation manager overrides the default one passed in.
        if (idMsg == null){
            idMsg = mensagem;
        }
        
        Campo campo = null;
        if (idRegistroLido != null){
            campo = registro.getCampo(0);
        }
        
        return FabricaInconsistencia.getSingleton().getErro(idMsg,
                                                            registro, 
                                                            campo, 
                                                            idRegistroEsperado);
	}

    /**
     * Builds an error for a missing record, attached to its parent looked up by id.
     */
    private Inconsistencia criarInconsistencia (String mensagem, 
                                                Long idRegistroPai, 
                                                String nomeRegistro){

        // Verifica se existe mensagem customizada
        String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
        if (idMsg == null){
            idMsg = mensagem;
        }
        
        // Recupera o registro pai esperado
        Registro registroPai = null;
        // On lookup failure registroPai stays null and the error is still created without a
        // parent.
        try {
            MetadadosRegistro metadadosRegistroPai = descritor.getMetadadosRegistro(nomeRegistro).getMetadadosRegistroPai();
            registroPai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroPai, idRegistroPai);
        } catch (ExcecaoRegistroCorrompido e) {
            e.printStackTrace();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        
        return FabricaInconsistencia.getSingleton().getErroPai (idMsg,
                                                               registroPai, 
                                                               nomeRegistro);
    }
}
