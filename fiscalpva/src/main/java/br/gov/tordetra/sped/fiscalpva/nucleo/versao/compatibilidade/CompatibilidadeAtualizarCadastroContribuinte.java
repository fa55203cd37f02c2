/*
 * Moves every registered taxpayer whose descriptor is not DESCRITOR_CONTRIBUINTE_004 onto that
 * descriptor. For each one it first alters the taxpayer's own database to the 004 structure
 * through a persistence manager, and then records the new descriptor on the taxpayer row in the
 * master database.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.versao.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorContribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.gerente.IGerentePersistencia;
import br.gov.tordetra.vepxml.persistenciabd.gerente.GerentePersistencia;

import java.util.List;

public class CompatibilidadeAtualizarCadastroContribuinte {

	public CompatibilidadeAtualizarCadastroContribuinte() {
		super();
	}

	public void atualizarCadastroContribuinteParaVersaoVigente() throws ExcecaoAcessoPersistencia, ExcecaoBanco {

		IGerentePersistencia gerentePersistencia;
		DescritorEscrituracao descritor = EnumXmlDescritorContribuinte.DESCRITOR_CONTRIBUINTE_004.getDescritor();

		// The taxpayer list is loaded once from the master database before any change is made.
		List<Contribuinte> contribuintes = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte()
				.selecionarTodosOsObjetos();

		gerentePersistencia = new GerentePersistencia();
		for (Contribuinte contribuinte : contribuintes) {

			// Taxpayers already on 004 are skipped, so a repeated run only touches those not yet
			// moved.
			if (contribuinte.getEnumXmlDescritorContribuinte() != EnumXmlDescritorContribuinte.DESCRITOR_CONTRIBUINTE_004) {

				// A fresh connection configuration is built for each taxpayer, and the taxpayer's
				// database name is passed separately to alterarPersistencia.
				ConfiguracoesConexao configsConexao = PersistenciaFiscalPVA.getConfiguracoesConexao("");
				ConfiguracaoConexaoPersistencia configCamadaPersistenciaVep = new ConfiguracaoConexaoPersistencia();
				configCamadaPersistenciaVep.adicionarConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD,
						configsConexao);

				// The structure is changed before the master row is updated. If this call throws,
				// the row keeps its old descriptor and a later run selects it again.
				gerentePersistencia.alterarPersistencia(contribuinte.getNomeBD(), descritor, configCamadaPersistenciaVep);

				contribuinte.setEnumXmlDescritorContribuinte(EnumXmlDescritorContribuinte.DESCRITOR_CONTRIBUINTE_004);

				PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte().atualizar(contribuinte);
			}
		}
	}

}
