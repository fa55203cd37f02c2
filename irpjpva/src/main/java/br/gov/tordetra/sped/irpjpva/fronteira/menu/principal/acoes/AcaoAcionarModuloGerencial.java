/*
 * Keeps one lazily created instance whose only job is to open the management module. It fetches
 * the IControleAbrirModuloGerencial service from the control factory and calls
 * abrirModuloGerencial on it.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.sped.irpjpva.fronteira.controle.gerencial.IControleAbrirModuloGerencial;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;

public class AcaoAcionarModuloGerencial {

    private static AcaoAcionarModuloGerencial singleton;

    private AcaoAcionarModuloGerencial() {
        super();
    }

    public static AcaoAcionarModuloGerencial getSingleton() {
        if (singleton == null) {
            singleton = new AcaoAcionarModuloGerencial();
        }

        return singleton;
    }

    public void abrirModuloGerencial() {
        // The service is fetched from the factory on every call rather than stored, so the factory
        // decides which instance is used each time.
        IControleAbrirModuloGerencial controle = (IControleAbrirModuloGerencial) FabricaControle.getSingleton().getServico(IControleAbrirModuloGerencial.class);
        controle.abrirModuloGerencial();
    }
}
