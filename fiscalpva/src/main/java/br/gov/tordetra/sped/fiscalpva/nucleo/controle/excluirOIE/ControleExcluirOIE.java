/*
 * Deletes an OIE by first removing the persistence database it names and then its record through
 * the master DAO. Both steps run in that order, and a failure in either is rethrown as an
 * ExcecaoBanco carrying MSG_ERR_EXCLUSAO_OIE after the OIE's previous descriptor version is
 * restored.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.excluirOIE;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

public class ControleExcluirOIE {

	/**
	 * Lazily created by getSingleton, which is synchronized so concurrent first calls end up with
	 * one shared instance.
	 */
	private static ControleExcluirOIE unicaInstancia;

	public static synchronized ControleExcluirOIE getSingleton() {
		if (unicaInstancia == null) {
			unicaInstancia = new ControleExcluirOIE();
		}
		return unicaInstancia;
	}

	public void excluirOIE(OIE oie) throws ExcecaoBanco {
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(oie);
		// Kept so both failure paths can put the version back; after a successful deletion the
		// object keeps version 1.
		int versaoAnterior = oie.getVersaoDoDescritorEscrituracaoUtilizadoValidacao();
		try {
			// The descriptor enums are chosen from the OIE's final date and the version is forced
			// to 1 before oie.getDescritor() is read to obtain the persistence manager.
			oie.setEnumXmlDescritorOIE(EnumXmlDescritorOIE.get(oie.getDataFinal()));
			oie.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(oie.getDataFinal()));
			oie.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(1);
			FachadaVepModuloPersistencia.getGerentePersistencia(oie.getDescritor()).apagarPersistencia(oie.getNomeBD(), configuracoes);
		} catch (ExcecaoAcessoPersistencia e) {
			// Only the version is restored; the descriptor enums set above stay changed.
			oie.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoAnterior);
			throw FabricaExcecao.getExcecaoBanco(MensagensSistema.MSG_ERR_EXCLUSAO_OIE.getMensagem(), e);
		}
		try {
			// Record removal comes last, so the OIE is only removed from the list once its
			// database has been deleted without error.
			PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoOIE().removerObjeto(oie);
		} catch (ExcecaoBanco e) {
			// No caso de ocorrer uma exceção torna-se um problema manual no usuario...
			// pois o bd será apagado mas o registro não será...
			oie.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoAnterior);
			throw FabricaExcecao.getExcecaoBanco(MensagensSistema.MSG_ERR_EXCLUSAO_OIE.getMensagem(), e);
		}
	}

}
